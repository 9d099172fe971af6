/*
 * Indents text by putting two tab characters before it and after each newline.
 */
package com.ralvelin.system;

/**
 * Description 默认字符串格式化，在每段开头加入缩进字符
 */
public class DefalutFontFormat {
	//用于调整段落位置的默认处理字符
	private static String blank =  "\t\t";
	/**
	 * 在文本开头及每个换行后添加两个给定字符
	 * @param str
	 * @return
	 */
	public static String getTwoBlankString(String str){
		String new_str = str.replaceAll("[\n]", "\n"+blank);
		// A final tab means the text ended with a newline, so nothing is appended. "a\nb" becomes
		// "\t\ta\n\t\tb\n". An empty string throws here.
		if(new_str.charAt(new_str.length()-1)==  blank.charAt(1)){
			new_str = blank+new_str;
		}else{
			new_str = blank+new_str+"\n";
		}
		return new_str;
		
	}
}
