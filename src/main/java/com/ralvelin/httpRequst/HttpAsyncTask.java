/*
 * Posts to the URL passed as the first execute argument on a background thread, yielding the
 * parsed JSON object or null.
 */
package com.ralvelin.httpRequst;

import android.os.AsyncTask;

import org.json.JSONObject;

public class HttpAsyncTask extends AsyncTask<String, Void,JSONObject> {

	@Override
	protected JSONObject doInBackground(String... params) {
		//在子线程中请求，防止ANR
			String url = params[0];
			PostRequstHttp postRequst = new PostRequstHttp();
			return postRequst.PostHttp(url);
	}

}
