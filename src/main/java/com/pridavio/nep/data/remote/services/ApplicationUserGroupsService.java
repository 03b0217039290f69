/*
 * Declares one Retrofit endpoint returning a Single, which emits the user's group list for one
 * application once or signals an error. The items are parsed straight into the local
 * NepApplicationUserGroup entity.
 */
package com.pridavio.nep.data.remote.services;

import com.pridavio.nep.data.local.entity.NepApplicationUserGroup;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApplicationUserGroupsService {
    @GET("api/ApplicationUserGroups/GetApplicationUserGroupDTOsByUserId?")
    Single<List<NepApplicationUserGroup>> getApplicationUserGroupDTOsByUserIdAndApplicationId(
            @Query("userId") String userId,
            @Query("applicationId") int applicationId
    );

}
