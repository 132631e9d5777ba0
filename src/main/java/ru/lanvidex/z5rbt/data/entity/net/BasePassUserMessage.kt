package ru.lanvidex.z5rbt.data.entity.net

import com.google.gson.annotations.SerializedName

/**
 * The answer of listpass: the passes the user has ordered.
{
"code": 0,
"result": "success",
"passes": [PassUser, ...]
}
 */
class BasePassUserMessage(
        @SerializedName("code") val code: Int?,
        @SerializedName("result") val result: String?,
        @SerializedName("passes") val passes: List<PassUser>?
)
