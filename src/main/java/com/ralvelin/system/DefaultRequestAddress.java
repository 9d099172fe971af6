package com.ralvelin.system;

import com.zalletia.travel.util.NetUrl;

/**
 * Description 默认网络请求网址地址
 */
public class DefaultRequestAddress {
	
	//名:DNS  描述：这个是服务器域名根目录
	static final String DNS = NetUrl.plant_ip;
		
	//名:urlHead  描述：完整地址的域名后的文件夹
	static final String urlHead = ""+DNS;
		
	//名:recom_nav_url  描述：推荐主页面的导航栏地址,零参数
	public static final String recom_nav_url = urlHead+"/web/android/headphoto.php";
		
	//名:recom_list_first_url  描述：推荐主页的手机列表网址，零参数
	public static final String recom_list_first_url = urlHead+"/web/android/mainphoto.php";
		
	//名:recom_list_add_url  描述：推荐主页的手机列表增加网址，参数num
	public static final String recom_list_add_url = urlHead+"/web/android/loadphoto.php?num=";
		
	//名:cate_AnimalList_first_url  描述：动物分类主页的手机列表初始化网址，零参数
	public static final String cate_AnimalList_first_url = urlHead+"/web/android/lsdw.php";
		
	//名:cate_AnimalList_add_url  描述：动物分类主页的手机列表增加网址，参数num=1,num=2
	public static final String cate_AnimalList_add_url = urlHead+"/web/android/dropdw.php?num=";
		
	//名:cate_PlantList_first_url  描述：植物分类主页的手机列表初始化网址，零参数
	public static final String cate_PlantList_first_url = urlHead+"/web/android/lszw.php";
		
	//名:cate_PlantList_add_url  描述：植物分类主页的手机列表增加网址，参数num=1,num=2
	public static final String cate_PlantList_add_url = urlHead+"/web/android/dropzw.php?num=";
	
	//名: flower_info_url 描述：具体搜索内容的请求头
	public static final String flower_info_url = urlHead+"/web/android/load.php?id=";
	
	//名: flower_info_url_img 描述：具体搜索内容的图片请求头
	public static final String flower_info_url_img = urlHead+"/web/android/listallphoto.php?id=";
	
	//名:cate_2_PlantList_first_url  描述：植物2级分类主页的手机列表初始化网址，参数lx
	public static final String cate_2_PlantList_first_url = urlHead+"/web/android/zwfenlei.php?lx=";

	//名:cate_2_PlantList_add_url  描述：植物2级分类主页的手机列表增加网址，参数lx
	public static final String cate_2_PlantList_add_url = urlHead+"/web/android/dropzwlx.php?lx=";
	
	//名:cate_2_AnimalList_first_url  描述：动物2级分类主页的手机列表初始化网址，参数lx
	public static final String cate_2_AnimalList_first_url = urlHead+"/web/android/dwfenlei.php?lx=";
	
	//名:cate_2_AnimalList_add_url  描述：动物2级分类主页的手机列表增加网址，参数lx
	public static final String cate_2_AnimalList_add_url = urlHead+"/web/android/dropdwlx.php?lx=";
}
