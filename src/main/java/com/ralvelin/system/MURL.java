package com.ralvelin.system;

import com.zalletia.travel.util.NetUrl;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Description 百科图片地址: makes the image address the server returns into a full, encoded URL.
 * A relative address is taken from the encyclopedia's server (NetUrl.plant_ip).
 */
public class MURL {

	/**
	 * 编码图片地址：中文、空格等字符转成%编码，已有结构（协议、域名、参数）不变。
	 * 
	 * @param url 服务器返回的图片地址，绝对或相对
	 * @return 可直接请求的地址
	 * @throws URISyntaxException 地址无法组成URI时
	 */
	public static String Encoder(String url) throws URISyntaxException {
		String full = url.trim();
		if (!full.startsWith("http://") && !full.startsWith("https://")) {
			full = NetUrl.plant_ip + (full.startsWith("/") ? "" : "/") + full;
		}
		int schemeEnd = full.indexOf("://");
		String scheme = full.substring(0, schemeEnd);
		String rest = full.substring(schemeEnd + 3);
		int pathStart = rest.indexOf('/');
		String authority = pathStart < 0 ? rest : rest.substring(0, pathStart);
		String pathAndQuery = pathStart < 0 ? "" : rest.substring(pathStart);
		String query = null;
		int queryStart = pathAndQuery.indexOf('?');
		if (queryStart >= 0) {
			query = pathAndQuery.substring(queryStart + 1);
			pathAndQuery = pathAndQuery.substring(0, queryStart);
		}
		return new URI(scheme, authority, pathAndQuery, query, null).toASCIIString();
	}
}
