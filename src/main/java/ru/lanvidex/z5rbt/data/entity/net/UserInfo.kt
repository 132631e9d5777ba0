package ru.lanvidex.z5rbt.data.entity.net

import com.google.gson.annotations.SerializedName

/**
{
"result": "success",
"code": 200,
"login": "",
"email_verified": 2,
"phone": "",
"phone_verified": "3948",
"address": "STRIG_ADDRESS",
"notify": true
}
 */
class UserInfo(
        @SerializedName("result") val result: String?,
        @SerializedName("code") val code: Int?,
        @SerializedName("login") val login: String?,
        @SerializedName("email_verified") val email_verified: Int?,
        @SerializedName("phone") val phone: String?,
        @SerializedName("phone_verified") val phone_verified: String?,
        @SerializedName("address") val address: String?,
        @SerializedName("notify") val notify: Boolean?
)
