/*
 * A LinearLayout grid cell that carries an item's id, name and type, so a click handler can read
 * them back from the view; it also holds a separate family label.
 */
package com.ralvelin.category;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ExtendsLinearLayout extends LinearLayout{

	private String id;
	private String type;
	private String name;

	/**
	 * Kept apart from the id-name-type string; getId_Type does not include it.
	 */
	private String familyType;
	
	public ExtendsLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}

	public ExtendsLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public ExtendsLinearLayout(Context context) {
		super(context);
	
	}
	
	/**
	 * 设置表明身份ID，type的方法。
	 * @param ID
	 * @param NAME
	 * @param TYPE
	 */
	public void setId_Type(String ID,String NAME,String TYPE){
		this.id=ID;
		this.type=TYPE;
		this.name=NAME;
	}
	
	/**
	 * 获得：ID:NAME:TYPE的格式。
	 * @return
	 */
	public String getId_Type(){
		// Joins the fields with colons: for example, id 12, name Rose and type gh give
		// "12:Rose:gh"; fields never set appear as "null".
		String idType=id+":"+name+":"+type;
		return idType;
	}
	
	/**
	 * 设置textView的text的方法。
	 * @param textView
	 */
	public void setTextViewText(TextView textView){
		textView.setText(name);
	}
	
	/**
	 * 植物科类别。
	 * @param family
	 */
	public void setFamilyType(String family){
		this.familyType=family;
	}
	public String getFamilyType(){
		
		return familyType;
	}
	
}
