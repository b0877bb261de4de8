/*
 * Gson-mapped holder for a title, body, URL type and URL. The JSON key body_content fills body,
 * and any absent key leaves null.
 */
package com.vallavel.alliance.sdks.lava.data

import com.google.gson.annotations.SerializedName

data class PayloadData(
    @SerializedName("title") var title:String? = null,
    @SerializedName("body_content") var body:String? = null,
    @SerializedName("url_type") var urlType:String? = null,
    @SerializedName("url") var url:String? = null,
)
