/*
 * Configures API requests for one backend, so that every request carries fixed query parameters, a
 * signature, a cookie header and the user agent. Responses pass through respFilter, which forwards
 * only those whose JSON "code" is 0 to the base handling. Responses with any other code, and
 * bodies that cannot be parsed, are reported as errors.
 */
package com.jalmerio.storybox.model.api

import com.bytedance.bdtracker.ApiRequest
import com.bytedance.bdtracker.ResponseCode
import kotlin.text.Charsets
import com.obdeno.common.util.EncodeUtil
import com.obdeno.common.util.Md5Util
import com.jalmerio.storybox.base.model.AppConfig
import com.jalmerio.storybox.base.model.UserInfoModel
import org.json.JSONException
import org.json.JSONObject
import java.security.NoSuchAlgorithmException

class XianYuRestCall : ApiRequest() {
    override fun addCommonQuery() {
        setQueryNameAndValue("id", AppConfig.XianYu.id)
        setQueryNameAndValue("phone", "1")
        setQueryNameAndValue("device", UserInfoModel.getDeviceId())
        // The signature covers the same device id, app id and phone value "1" that are sent as
        // query parameters. It also covers the user id, which is signed but not sent as a
        // parameter here.
        setQueryNameAndValue("sign", buildHash(UserInfoModel.getDeviceId(), AppConfig.XianYu.id, "1", UserInfoModel.getUserId().toString()))
    }

    private fun getRealTime(): String {
        return (System.currentTimeMillis() / 1000).toString()
    }

    override fun getBaseUrl(): String {
        return "http://xyzqdsp.niaogebiji.com/"
    }

    override fun addCommonHead() {
        setHeadNameAndValue("Cookie", UserInfoModel.getXYTOKEN())
        setHeadNameAndValue("User-Agent", buildUserAgent())
    }

    override fun respFilter(response: String?) {
        try {
            val obj = JSONObject(response)
            // optInt returns 0 when "code" is missing, so a JSON body without that field is
            // treated as success.
            val code = obj.optInt("code")
            if (code == 0) {
                super.respFilter(response)
            } else {
                doErrWithJson(code.toString(), obj.optString("msg"))
                doError(code.toString(), obj.optString("msg"))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            doError(ResponseCode.HTTP_JSON_ERROR.getCode().toString(), ResponseCode.HTTP_JSON_ERROR.getMessage())
        } catch (e: NullPointerException) {
            e.printStackTrace()
            doErrWithJson(ResponseCode.HTTP_JSON_ERROR.getCode().toString(), ResponseCode.HTTP_JSON_ERROR.getMessage())
        }


    }

    private fun buildUserAgent(): String {
        val ua = UserInfoModel.getUserAgent()
        return ua

    }

    /**
     * Joins the four values as device=, id=, phone= and uid= pairs, in that fixed order, separated
     * by "&". It encodes the UTF-8 bytes with EncodeUtil, wraps the result in parentheses followed
     * by "+" and the app key, and returns the MD5 helper's output. If the digest algorithm is
     * unavailable, it returns an empty string.
     */
    private fun buildHash(device: String, id: String, phone: String, uid: String): String {
        try {
            val sb = StringBuilder()
            sb.append("device=")
            sb.append(device)
            sb.append("&")
            sb.append("id=")
            sb.append(id)
            sb.append("&")
            sb.append("phone=")
            sb.append(phone)
            sb.append("&")
            sb.append("uid=")
            sb.append(uid)
            val str = sb.toString()
            val sitr = "(" + EncodeUtil.encode(str.toByteArray(Charsets.UTF_8)) + ")+" + AppConfig.XianYu.appkey
            return Md5Util.getMD5(sitr)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        return ""
    }

}
