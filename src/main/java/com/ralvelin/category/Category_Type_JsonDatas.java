/*
 * Fetches plant and animal category lists from the server and turns each JSON item into a map with
 * ID, NAME, TYPE and URL keys. All state is static and shared: a caller first creates the list,
 * then sets the first-page and add-page URLs, then calls a first-page method and later add-page
 * methods, which all append to the same list and return it. Each request runs an HttpAsyncTask and
 * reads its JSONObject back with get(), so the calling thread waits for it. The isRequest flags
 * turn false when an add page reports no more data, and the screens set them back to true.
 */
package com.ralvelin.category;

import com.ralvelin.httpRequst.HttpAsyncTask;
import com.zalletia.fastdevelop.utils.FDDebug;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Category_Type_JsonDatas {
	private static final String TAG = "Category_Type_JsonDatas.java";
	/**
	 * Turned false by getPlantListAddDatas when the server marks the end of data; the plant screen
	 * sets it back to true when it closes.
	 */
	public static boolean isRequestPlant = true;
	public static boolean isRequestAnimal = true;
	private static String urlPlant;
	private static String urlAddPlant;
	private static String urlAnimal;
	private static String urlAddAnimal;
	/**
	 * Shared between the first-page and add-page calls of one family; it stays null until
	 * instansListPlant runs, so that call must come before any request.
	 */
	private static LinkedList<HashMap<String, String>> listPlant;
	private static LinkedList<HashMap<String, String>> listAnimal;

	public static void instansListPlant() {
		listPlant = new LinkedList<HashMap<String, String>>();
	}

	public static void instansListAniaml() {
		listAnimal = new LinkedList<HashMap<String, String>>();
	}

	public static void setRequstUrlPlant(String UrlPlant, String UrlAddPlant) {

		urlPlant = UrlPlant;
		urlAddPlant = UrlAddPlant;
	}

	public static void setRequstUrlAnimal(String urlAnimal, String urlAddAnimal) {
		Category_Type_JsonDatas.urlAnimal = urlAnimal;
		Category_Type_JsonDatas.urlAddAnimal = urlAddAnimal;
	}

	/**
	 * 根据分类号return linkedList
	 * 
	 * @param LeiXing
	 * @return
	 */
	public static LinkedList<HashMap<String, String>> getPlantListFirstDatas(
			String LeiXing) {
		// The category code is appended straight to the first-page URL, so that URL must end where
		// the code belongs.
		String temp = urlPlant + LeiXing;
		FDDebug.i("palnt_url", temp);
		HttpAsyncTask task = new HttpAsyncTask();
		task.execute(temp);
		JSONObject jsonObject = null;
		try {
			jsonObject = task.get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}

		// A failed or interrupted request leaves the list as it was and returns it, so an empty
		// result and a network failure look alike.
		if (jsonObject == null) {
			return listPlant;
		} else {
			try {
				JSONArray jsonArray = jsonObject.getJSONArray("zw");
				for (int i = 0; i < jsonArray.length(); i++) {
					HashMap<String, String> mHashMap = new HashMap<String, String>();
					JSONObject rsBean = jsonArray.getJSONObject(i);
					// An item whose id is the text "null" marks the end of real data; items after
					// it are ignored.
					if (rsBean.getString("id").equals("null")) {
						break;// 没有数据，跳出循环。
					}
					mHashMap.put("ID", rsBean.getString("id"));
					mHashMap.put("NAME", rsBean.getString("name"));
					// The type comes from the "zl" field; a missing field throws JSONException,
					// which stops parsing but keeps the items already added.
					mHashMap.put("TYPE", rsBean.getString("zl"));
					mHashMap.put("URL", rsBean.getString("url"));
					listPlant.add(mHashMap);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				return listPlant;
			}
			return listPlant;

		}

	}
	/**
	 * 根据分类号return linkedList
	 * 
	 * @param LeiXing
	 * @return
	 */
	public static LinkedList<HashMap<String, String>> getPlantListAddDatas(
			String LeiXing ,int skipNumber) {
		// For example, code "gh" and skipNumber 18 give urlAddPlant + "gh&num=18", asking the
		// server to skip the first 18 records.
		String temp = urlAddPlant + LeiXing+"&num="+skipNumber;

		HttpAsyncTask task = new HttpAsyncTask();
		task.execute(temp);
		JSONObject jsonObject = null;
		try {
			jsonObject = task.get();
		} catch (InterruptedException e) {
		} catch (ExecutionException e) {
			e.printStackTrace();
		}


		if (jsonObject == null) {
			return listPlant;
		} else {
			try {
				JSONArray jsonArray = jsonObject.getJSONArray("zw");
				for (int i = 0; i < jsonArray.length(); i++) {
					HashMap<String, String> mHashMap = new HashMap<String, String>();
					JSONObject rsBean = jsonArray.getJSONObject(i);
					if (rsBean.getString("id").equals("null")) {
						// Tells callers there are no further plant pages to request.
						isRequestPlant = false;
						break;// 没有数据，跳出循环。
					}
					mHashMap.put("ID", rsBean.getString("id"));
					mHashMap.put("NAME", rsBean.getString("name"));
					mHashMap.put("TYPE", rsBean.getString("zl"));
					mHashMap.put("URL", rsBean.getString("url"));
					listPlant.add(mHashMap);
				}

			} catch (JSONException e) {

				e.printStackTrace();
				return listPlant;
			}
			return listPlant;

		}

	}

	/**
	 * 根据分类号return linkedList
	 * 
	 * @param LeiXing
	 * @return
	 */
	// 动物第一次请求。
	public static LinkedList<HashMap<String, String>> getAnimalListFirstDatas(
			String LeiXing) {
		String temp = urlAnimal + LeiXing;
		FDDebug.i("urlAnimal", temp);
		HttpAsyncTask task = new HttpAsyncTask();
		task.execute(temp);
		JSONObject jsonObject = null;
		try {
			jsonObject = task.get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}

		if (jsonObject == null) {
			return listAnimal;
		} else {
			try {
				// Animal items sit under "dw" rather than the plant key "zw"; otherwise the
				// parsing matches the plant methods.
				JSONArray jsonArray = jsonObject.getJSONArray("dw");
				for (int i = 0; i < jsonArray.length(); i++) {
					HashMap<String, String> mHashMap = new HashMap<String, String>();
					JSONObject rsBean = jsonArray.getJSONObject(i);
					if (rsBean.getString("id").equals("null")) {
						break;// 没有数据，跳出循环。
					}
					mHashMap.put("ID", rsBean.getString("id"));
					mHashMap.put("NAME", rsBean.getString("name"));
					mHashMap.put("TYPE", rsBean.getString("zl"));
					mHashMap.put("URL", rsBean.getString("url"));
					listAnimal.add(mHashMap);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				return listAnimal;
			}
			return listAnimal;

		}

	}
	/**
	 * 根据分类号return linkedList
	 * 
	 * @param LeiXing 分类号
	 * @param skipNumber 跳过前面的记录
	 * @return
	 */
	//动物第增加api。
	public static LinkedList<HashMap<String, String>> getAnimalListAddDatas(
			String LeiXing,int skipNumber) {
		
		String temp = urlAddAnimal + LeiXing+"&num="+skipNumber;
		HttpAsyncTask task = new HttpAsyncTask();
		task.execute(temp);
		JSONObject jsonObject=null;
		try {
			jsonObject=task.get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		if (jsonObject == null) {
			return listAnimal;
		} else {
			try {
				JSONArray jsonArray = jsonObject.getJSONArray("dw");
				for (int i = 0; i < jsonArray.length(); i++) {
					HashMap<String, String> mHashMap = new HashMap<String, String>();
					JSONObject rsBean = jsonArray.getJSONObject(i);
					if (rsBean.getString("id").equals("null")) {
						// Same end-of-data signal as for plants, set on the animal flag.
						isRequestAnimal = false;
						break;// 没有数据，跳出循环。
					}
					mHashMap.put("ID", rsBean.getString("id"));
					mHashMap.put("NAME", rsBean.getString("name"));
					mHashMap.put("TYPE", rsBean.getString("zl"));
					mHashMap.put("URL", rsBean.getString("url"));
					listAnimal.add(mHashMap);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				return listAnimal;
			}
			return listAnimal;
		}
	}

}
