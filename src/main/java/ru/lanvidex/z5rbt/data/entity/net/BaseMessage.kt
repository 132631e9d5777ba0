package ru.lanvidex.z5rbt.data.entity.net

import com.google.gson.annotations.SerializedName

/**
 * The answer of most API calls: code 0 is success, any other code a refusal, with the server's
 * text in result.
{
"code": 0,
"result": "success"
}
 */
class BaseMessage(
        @SerializedName("code") val code: Int?,
        @SerializedName("result") val result: String?
)
