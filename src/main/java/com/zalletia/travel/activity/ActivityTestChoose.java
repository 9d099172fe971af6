/*
 * Shows a test list of nine TestChooseBean rows through TestChooseAdapter: the first is marked
 * chosen, the second not chosen, and the other seven keep the bean's default. The adapter also
 * receives the ListView, and the position it reports back through OnBackChoose is only logged.
 */
package com.zalletia.travel.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.eltedor.traveltesti.R;
import com.zalletia.travel.adapter.TestChooseAdapter;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.bean.TestChooseBean;

import java.util.ArrayList;
import java.util.List;

public class ActivityTestChoose extends BaseActivity{

	private TestChooseAdapter testChooseAdapter;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DimissDialog();
		setContentView(R.layout.activity_test_choose);
		listView = (ListView) findViewById(R.id.listview_test);

		List<TestChooseBean> listTest = new ArrayList<>();
		TestChooseBean bean1 = new TestChooseBean();
		bean1.setChoose(true);
		listTest.add(bean1);
		TestChooseBean bean2= new TestChooseBean();
		bean2.setChoose(false);
		listTest.add(bean2);
		listTest.add(new TestChooseBean());
		listTest.add(new TestChooseBean());
		listTest.add(new TestChooseBean());
		listTest.add(new TestChooseBean());
		listTest.add(new TestChooseBean());
		listTest.add(new TestChooseBean());
		listTest.add(new TestChooseBean());

		testChooseAdapter = new TestChooseAdapter(this, listTest,listView);
		listView.setAdapter(testChooseAdapter);
		testChooseAdapter.setOnBackChoose(new TestChooseAdapter.OnBackChoose() {
			@Override
			public void OnPosition(int position) {
				Log.e("position",position+"");
			}
		});
	}

	public void onClick(View view){
		// Moves the list to item index 6, the seventh of the nine rows.
		listView.setSelection(6);
	}
}
