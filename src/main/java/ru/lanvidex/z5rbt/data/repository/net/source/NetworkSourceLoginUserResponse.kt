/*
 * Sends a UserDto's login and password, plus a CSRF token, to HttpApi.loginUser and returns the
 * raw Retrofit Response for the caller to check.
 */
package ru.lanvidex.z5rbt.data.repository.net.source

import retrofit2.Response
import ru.lanvidex.z5rbt.data.entity.net.BaseMessage
import ru.lanvidex.z5rbt.data.repository.net.http.HttpApi
import ru.lanvidex.z5rbt.domain.entity.UserDto

suspend fun loginUserResponse(
    httpApi: HttpApi,
    user: UserDto,
    token: String
): Response<BaseMessage> {
    return httpApi.loginUser(
        username = user.login,
        password = user.pass,
        csrfToken = token
    )
}
