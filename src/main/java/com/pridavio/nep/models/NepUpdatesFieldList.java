/*
 * Wraps a list of NepUpdateField objects under the JSON key Fields for Gson; the list is null
 * until setFields is called or Gson fills it.
 */
package com.pridavio.nep.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NepUpdatesFieldList
{
    @SerializedName("Fields")
    private List<NepUpdateField> fields;

    public NepUpdatesFieldList()
    {
        // Default Constructor
    }

    public List<NepUpdateField> getFields()
    {
        return this.fields;
    }

    public void setFields(List<NepUpdateField> fields)
    {
        this.fields = fields;
    }
}
