/*
 * Extends Volley's StringRequest so that every request carries the app's session cookie and every
 * response refreshes the stored session. getHeaders passes a writable header map to
 * ZalletiaApp.addSessionCookie. parseNetworkResponse runs on Volley's network thread. It first
 * passes the response headers to checkSessionCookie. It then reads the body as JSON to clear the
 * login state on a no-session reply and to store any JSESSIONID the body carries.
 */
package com.zalletia.travel.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.Application.ZalletiaApp;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SessionCookieStringRequest extends StringRequest{
	private final Map<String, String> _params;
	
	public SessionCookieStringRequest(int method, String url, Map<String, String> params,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		_params = params;
	}
	
	public SessionCookieStringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.GET, url, listener, errorListener);
		FDDebug.i("url", url);
		_params = null;
	}

	@Override
	protected Map<String, String> getParams() {
		return _params;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		// Headers are checked before the body is parsed, so a cookie is picked up even when the
		// body is not JSON.
		ZalletiaApp.getInstance().checkSessionCookie(response.headers);
		
		Response<String> stringResponse = super.parseNetworkResponse(response);
		String result = stringResponse.result;
		
		if(result != null){
			// A body that is not JSON throws inside this block and is ignored; the raw string is
			// still returned to the listener.
			try {
				final JSONObject jsonObject = JSON.parseObject(result);
				if(jsonObject != null){
					final String return_result =jsonObject.getString("result") ;
					// On the server's no-session reply, the stored JSESSIONID becomes "not_login"
					// and tel is cleared. setSession still runs afterwards, so a JSESSIONID in the
					// same body would overwrite "not_login".
					if(return_result != null && "无会话ID,请先登陆".equals(return_result)){
						PreferenceUtils.setPrefString(ZalletiaApp.getInstance(), "JSESSIONID", "not_login");
						PreferenceUtils.setPrefString(ZalletiaApp.getInstance(), "tel", "");
					}
					setSession(jsonObject);
				}
			} catch (Exception e) {
			}
		}
		return stringResponse;
	}

	private void setSession(JSONObject obj){
		String sessionid = obj.getString("JSESSIONID");
		// Only a non-null, non-empty value replaces the stored id; otherwise the previous one
		// stays.
		if(!"".equals(sessionid) && !(null == sessionid)){
			PreferenceUtils.setPrefString(ZalletiaApp.getInstance(), "JSESSIONID", sessionid);
		}
	}
	
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = super.getHeaders();
        
        // Volley's default header map is the immutable Collections.emptyMap(), so it is replaced
        // with a HashMap that addSessionCookie can write into.
        if (headers == null
                || headers.equals(Collections.emptyMap())) {
        	headers = new HashMap<String, String>();
        }
        
        ZalletiaApp.getInstance().addSessionCookie(headers);
        
        return headers;
	}
}
