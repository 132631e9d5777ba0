package ru.lanvidex.z5rbt.data.entity.net

import com.google.gson.annotations.SerializedName

/*
 *
 *  "cid": "11",
        "date_created": "2017-04-05",
        "file": "1bc7994b1dac9800bac37d1762cf11c5.png",
        "id": "2",
        "key": "",
        "name": "12345678",
        "oid": "0",
        "phone": "",
        "pid": "252",
        "ts": 1493987635,
        "uid": "145",
        "vfrom": "",
        "vto": ""
 */
data class PassUser(
        @SerializedName("cid") val cid: String?,
        @SerializedName("date_created") val date_created: String?,
        @SerializedName("file") val file: String?,
        @SerializedName("name") val name: String?,
        @SerializedName("id") val id: Int?,
        @SerializedName("key") val key: String?,
        @SerializedName("oid") val oid: String?,
        @SerializedName("phone") val phone: String?,
        @SerializedName("pid") val pid: String?,
        @SerializedName("ts") val ts: Long?,
        @SerializedName("uid") val uid: String?,
        @SerializedName("vfrom") val vfrom: String?,
        @SerializedName("vto") val vto: String?
)
