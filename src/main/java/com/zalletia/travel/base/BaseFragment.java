/*
 * A base fragment that takes its host activity as a context when its view is created, detaches a
 * reused root view from its old parent when the view is destroyed, and acts as a Volley string
 * listener. Its success callback only logs the response and its error callback does nothing, so
 * subclasses override both.
 */
package com.zalletia.travel.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Fragment基类
 */
public class BaseFragment extends Fragment implements Response.Listener<String>, Response.ErrorListener {

	protected Context context;
	protected View mainView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Set here because getActivity returns null until the fragment is attached; subclasses
		// that override onCreateView must call super before they read context.
		context = getActivity();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A mainView kept by a subclass may still sit in the old container, and removing it lets
		// the same view be attached again on the next onCreateView.
		if (mainView != null && mainView.getParent() != null) {
			((ViewGroup) mainView.getParent()).removeView(mainView);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	@Override
	public void onResponse(String response) {
		Log.e("response", response);
		
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	
		
	}
	public void showToask(String msg) {
		
		Toast.makeText(getActivity(), msg,Toast.LENGTH_SHORT).show();
	}
}
