/*
 * A deprecated link record whose public fields are named exactly like their JSON keys, so Gson's
 * default settings map them without annotations.
 */
package com.pridavio.nep.data.remote.model;

@Deprecated
public class LinkDTO {
    public int Id;
    public String Name;
    public String Url;
    public int ApplicationId;
    public boolean Available;
    public boolean IsExternal;
    public boolean ShowOnNavigationMenu;
    public boolean ShowOnLinksPage;
    public boolean Featured;
    public int SortOrder;
    public String Icon;
    public String CreatedAt;
    public String UpdatedAt;
    public boolean IsDeepLink;
}
