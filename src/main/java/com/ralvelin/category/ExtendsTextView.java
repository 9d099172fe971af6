/*
 * A TextView that also carries a URL string plus an id, name and type; the three are set together
 * and read back as one colon-joined string.
 */
package com.ralvelin.category;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ExtendsTextView extends TextView{

	private String urlString;
	private String id;
	private String type;
	private String name;
	
	public ExtendsTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ExtendsTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExtendsTextView(Context context) {
		super(context);
	}
	
	public void setUrlString(String url){
		this.urlString = url;
	}

	public String getUrlString() {
		return urlString;
	}
	
	public void setId_Type(String ID,String NAME,String TYPE){
		this.id = ID;
		this.type = TYPE;
		this.name =  NAME;
	}
	
	/**
	 * Builds id:name:type, in that order even though setId_Type takes name before type; before any
	 * setId_Type call all three are null, giving "null:null:null".
	 */
	public String getId_Type(){
		String Id_Type = id+":"+name+":"+type;
		return Id_Type;
	}
	
}
