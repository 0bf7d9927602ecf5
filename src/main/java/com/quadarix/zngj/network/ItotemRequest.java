/*
 * Builds the parameter list for each client call and sends it, with an endpoint URL, to
 * BaseRequest.getRequest, returning that call's String unchanged. The constructor builds every
 * endpoint URL once from a base address read from a system property. Each public method then makes
 * a fresh list of name-value pairs and adds the caller's non-empty arguments under fixed keys. It
 * appends fixed paging or filter values before sending the list. Several URL fields hold the same
 * server path, so those requests differ only in which keys are present. The one BaseRequest
 * instance and the URL fields are the only state the methods share.
 */
package com.quadarix.zngj.network;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

import org.apache.http.HttpException;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ItotemRequest {
	private final String TAG = "ItotemRequest";

	private String url_login;
	private String new_login_url;
	private String new_register_url;
	String url;
	private BaseRequest baseRequest;
	private String url_modifyPasswordByPhoneNumber;
	private String url_sendCaptcha;
	private String url_getValidCode;
	private String url_lineListByLineName;
	private String url_siteListByLine;
	private String url_addLineCollect;
	private String url_deleteLineCollect;
	private String url_gpsListByLine;
	private String url_LineRecommend;
	private String url_StationRecommend;
	private String url_addRemind;
	private String url_collectListByUser;
	private String url_remindListByUser;
	private String url_lineListBySiteName;
	private String url_lineById;
	private String url_delRemind;
	private String gongjiaogonggao;
	private String url_update_info;
	private String url_changeStatus;
	private String url_modRemind;
	private String url_advertisingListBySite;
	private String url_lineByNameAndStartSiteAndEndSite;
	private String url_siteListByPosition;
	private String url_saveGuestbookById;
	private Context mContext;
	
	/**
	 * Field initializers run before the constructor body, so this value is read once per instance,
	 * and the URL fields below use whatever the property held at construction. Later changes to
	 * the property never reach an existing instance. Paths are joined by plain concatenation, so a
	 * base set through the property must end with a slash: a base ending in "client" would give
	 * "...clientuser/login.do".
	 */
	private String single_url_content = System.getProperty("zngj.server", "http://transit.example:7788/client/");
	
	/**
	 * Creates the single BaseRequest that every method sends through and fills each URL field from
	 * the base. The Context argument is only stored in a field.
	 */
	public ItotemRequest(Context mContext) {
		url = null;
		baseRequest = new BaseRequest();
		url_login = single_url_content + "user/login.do";
		new_login_url = single_url_content + "user/login.do";                               //登陆
		new_register_url = single_url_content + "user/newRegist.do";                         //注册接口
		url_modifyPasswordByPhoneNumber = single_url_content + "user/updateUser.do";         //找回密码，修改用户信息
		url_sendCaptcha = single_url_content + "user/validCode.do";                          //发短短信
		url_getValidCode = single_url_content + "user/getValidCode.do";                      //获取验证码
		// The line-list path is shared by url_lineListByLineName, url_LineRecommend,
		// url_lineListBySiteName, url_lineById and url_lineByNameAndStartSiteAndEndSite. Those
		// calls differ only by the keys each method puts in its list.
		url_lineListByLineName = single_url_content + "bus/getLineListByParam.do";           //根据线路名称查询公交线路列表
		// The site-list path is shared by url_siteListByLine, url_StationRecommend and
		// url_siteListByPosition. getStationbuName also uses url_StationRecommend.
		url_siteListByLine = single_url_content + "bus/getSiteListByParam.do";               //根据线路名称查询公交线路站点
		url_addLineCollect = single_url_content + "bus/addCollect.do";                       //添加公交线路收藏
		url_deleteLineCollect = single_url_content + "bus/deleteCollectByParam.do";          //取消公交线路收藏
		url_gpsListByLine = single_url_content + "bus/getGpsListByParam.do";                 //根据线路查询线路公交车实时信息
		url_LineRecommend = single_url_content + "bus/getLineListByParam.do";                 //推荐公交线路
		url_StationRecommend = single_url_content + "bus/getSiteListByParam.do";                 //推荐公交线路站点
		url_addRemind = single_url_content + "bus/addRemind.do";                             //添加到站提醒
		url_collectListByUser = single_url_content + "bus/getCollectListByParam.do";         //根据用户ID查询收藏路线
		url_remindListByUser = single_url_content + "bus/getRemindByUserId.do";              //根据用户id查询提醒信息列表
		url_lineListBySiteName = single_url_content + "bus/getLineListByParam.do";           //根据站点名查询公交线路
		url_lineById = single_url_content + "bus/getLineListByParam.do";                     //根据线路id查询公交线路
		url_delRemind = single_url_content + "bus/deleteRemindById.do";                      //根据提醒id删除提醒
		// changeStatus and modRemind post to this same update path, so their requests differ only
		// in which keys they carry.
		url_changeStatus = single_url_content + "bus/updateByParam.do";                      //切换提醒状态
		url_modRemind = single_url_content + "bus/updateByParam.do";                         //修改提醒
		// The content path serves getBusInfo, getFirstImage, getFirstPageImage and getUpdateInfo.
		// These calls differ only by the fixed id, option, order and recommend values each one
		// sends.
		gongjiaogonggao = single_url_content + "content/getContentListById.do";               //公交公告列表
		url_update_info = single_url_content + "content/getContentListById.do";               //版本更新信息
		url_advertisingListBySite = single_url_content + "palmBus_AdvertisingAction_advertisingListBySite.action";               //车站广告列表
		url_lineByNameAndStartSiteAndEndSite = single_url_content + "bus/getLineListByParam.do";  //换乘查询
		url_siteListByPosition = single_url_content + "bus/getSiteListByParam.do";  				//根据经纬度查询站点
		url_saveGuestbookById = single_url_content + "content/saveGuestbookById.do";  				//意见反馈接口
		
		this.mContext = mContext;
	}
	
	/**
	 * siteListByPosition, getUpdateInfo, getadvertisingListBySite, changeStatus, modRemind and
	 * saveGuestbookById call this hook first, so anything it adds would come before their own
	 * keys. Its body is empty, so it adds nothing here. An override in a subclass would affect
	 * only those six calls.
	 */
	public void initParams(ArrayList<NameValuePair> params) {
	}
	
	/**
	 * TextUtils.isEmpty is true for null and for zero-length strings, so each argument is added
	 * only when it has at least one character. A null password therefore sends just phoneNumber
	 * and roleId, with no password key. roleId is appended unconditionally, as in almost every
	 * method below.
	 */
	public String getLogin(final String name, final String password)
			throws IOException, TimeoutException, HttpException {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		if (!TextUtils.isEmpty(name)) {
			params.add(new BasicNameValuePair("phoneNumber", name));
		}
		if (!TextUtils.isEmpty(password)) {
			params.add(new BasicNameValuePair("password", password));
		}
		params.add(new BasicNameValuePair("roleId", "16"));
		return baseRequest.getRequest(params, new_login_url);
	}

	/**
	 * Sends to the updateUser path with realName, address and picture always present as empty
	 * strings. phoneNumber and password go only when non-empty, so even with both arguments null
	 * the three empty fields and roleId are still sent.
	 */
	public String getpassword(final String name, final String password)
			throws IOException, TimeoutException, HttpException {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		if (!TextUtils.isEmpty(name)) {
			params.add(new BasicNameValuePair("phoneNumber", name));
		}
		if (!TextUtils.isEmpty(password)) {
			params.add(new BasicNameValuePair("password", password));
		}
		params.add(new BasicNameValuePair("realName", ""));
		params.add(new BasicNameValuePair("address", ""));
		params.add(new BasicNameValuePair("picture", ""));
		params.add(new BasicNameValuePair("roleId", "16"));
		return baseRequest.getRequest(params, url_modifyPasswordByPhoneNumber);
	}

	/**
	 * phoneNumber, password and nickName are added only when non-empty. realName and address
	 * always go out as empty strings, and roleId comes last.
	 */
	public String getRegister(final String name, final String password, final String nickName, final String verifyCode)
			throws IOException, TimeoutException, HttpException {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		if (!TextUtils.isEmpty(name)) {
			params.add(new BasicNameValuePair("phoneNumber", name));
		}
		if (!TextUtils.isEmpty(password)) {
			params.add(new BasicNameValuePair("password", password));
		}
		if (!TextUtils.isEmpty(nickName)) {
			params.add(new BasicNameValuePair("nickName", nickName));
		}
		params.add(new BasicNameValuePair("realName", ""));
		params.add(new BasicNameValuePair("address", ""));
		params.add(new BasicNameValuePair("roleId", "16"));
		return baseRequest.getRequest(params, new_register_url);
	}
	
	/**
	 * 发短信
	 * @param name
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 * @throws HttpException
	 */
	public String sendCaptcha(final String name)
			throws IOException, TimeoutException, HttpException {
		// With a null or empty number the list holds only roleId, and the request is still sent.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		if (!TextUtils.isEmpty(name)) {
			params.add(new BasicNameValuePair("phoneNumber", name));
		}
		params.add(new BasicNameValuePair("roleId", "16"));
		return baseRequest.getRequest(params, url_sendCaptcha);
	}
	
	
	
	

	/**
	 * 个人中心，推荐线路中的线路搜索（根据线路名称查询公交线路搜索）接口
	 * @param name
	 * @param userId
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 * @throws HttpException
	 */
	public String getlinelistforname(final String name, final String userId)
			throws IOException, TimeoutException, HttpException {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		if (!TextUtils.isEmpty(name)) {
			params.add(new BasicNameValuePair("lineName", name));
		}

		if (!TextUtils.isEmpty(userId)) {
			params.add(new BasicNameValuePair("userId", userId));
		}
		// The result is capped at 100 through the limit key, and no start key is sent.
		params.add(new BasicNameValuePair("limit", "100"));
		params.add(new BasicNameValuePair("roleId", "16"));

		return baseRequest.getRequest(params, url_lineListByLineName);
	}
	
	
	
	
	/**
	 * 换乘查询
	 * @param startSite
	 * @param endSite
	 * @param lineName
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 * @throws HttpException
	 */
	public String getlineByNameAndStartSiteAndEndSite(final String startSite, final String endSite, final String lineName)
			throws IOException, TimeoutException, HttpException {
		// Any of the three filters may be absent. When all three are empty, only roleId goes to
		// the shared line-list path.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		if (!TextUtils.isEmpty(startSite)) {
			params.add(new BasicNameValuePair("startSite", startSite));
		}
		if (!TextUtils.isEmpty(endSite)) {
			params.add(new BasicNameValuePair("endSite", endSite));
		}
		if (!TextUtils.isEmpty(lineName)) {
			params.add(new BasicNameValuePair("lineName", lineName));
		}
		params.add(new BasicNameValuePair("roleId", "16"));

		return baseRequest.getRequest(params, url_lineByNameAndStartSiteAndEndSite);
	}

	
	

	/**
	 * 根据经纬度查询站点
	 * @param longitude  经度
	 * @param latitude 纬度
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 * @throws HttpException
	 */
	public String siteListByPosition(final String longitude, final String latitude)
			throws IOException, TimeoutException, HttpException {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// The empty hook runs before the coordinates are added. Longitude and latitude are passed
		// through as strings with no range or format check.
		initParams(params);
		if (!TextUtils.isEmpty(longitude)) {
			params.add(new BasicNameValuePair("longitude", longitude));
		}

		if (!TextUtils.isEmpty(latitude)) {
			params.add(new BasicNameValuePair("latitude", latitude));
		}
		// isSite is fixed to 1 here and in getsiteListByLine, which use the same site-list path.
		// getStationRecommend and getStationbuName, on that path too, do not send it.
		params.add(new BasicNameValuePair("isSite", "1"));

		params.add(new BasicNameValuePair("limit", "100"));
		params.add(new BasicNameValuePair("roleId", "16"));
		return baseRequest.getRequest(params, url_siteListByPosition);
	}
	
	
	
	
	
	/**
	 * 根据线路名称查询公交线路站点
	 * @param lineName
	 * @param lineDirection
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 * @throws HttpException
	 */
	public String getsiteListByLine(final String lineName, final String lineDirection)
			throws IOException, TimeoutException, HttpException {
		// Uses the same optional lineName and lineDirection keys as gpsListByLine, but adds isSite
		// and sends to the site-list path instead.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		if (!TextUtils.isEmpty(lineName)) {
			params.add(new BasicNameValuePair("lineName", lineName));
		}

		if (!TextUtils.isEmpty(lineDirection)) {
			params.add(new BasicNameValuePair("lineDirection", lineDirection));
		}
		params.add(new BasicNameValuePair("isSite", "1"));

		params.add(new BasicNameValuePair("limit", "100"));
		params.add(new BasicNameValuePair("roleId", "16"));
		return baseRequest.getRequest(params, url_siteListByLine);
	}


//	getcollectListByUser   查询收藏线路列表
	public String getcollectListByUser(final String userId)
			throws IOException, TimeoutException, HttpException {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// start and limit are added only inside this branch, so without a userId the request
		// carries roleId alone and no paging. With userId "7" the list is userId=7, start=0,
		// limit=30, roleId.
		if (!TextUtils.isEmpty(userId)) {
			params.add(new BasicNameValuePair("userId", userId));
			params.add(new BasicNameValuePair("start", "0"));
			params.add(new BasicNameValuePair("limit", "30"));	
		}
		params.add(new BasicNameValuePair("roleId", "16"));
		
		return baseRequest.getRequest(params, url_collectListByUser);
	}
	
//	addLineCollect   添加公交线路收藏
	public String addLineCollect(final String userId, final String lineId)
			throws IOException, TimeoutException, HttpException {
		// Builds exactly the same list as deleteLineCollect and differs only in the endpoint.
		// Either id is left out when its argument is empty, and the request is still sent.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		if (!TextUtils.isEmpty(userId)) {
			params.add(new BasicNameValuePair("userId", userId));
		}
		if (!TextUtils.isEmpty(lineId)) {
			params.add(new BasicNameValuePair("lineId", lineId));
		}
		params.add(new BasicNameValuePair("roleId", "16"));
		
		return baseRequest.getRequest(params, url_addLineCollect);
	}
	
//	deleteLineCollect   取消公交线路收藏
	public String deleteLineCollect(final String userId, final String lineId)
			throws IOException, TimeoutException, HttpException {
		// Same list as addLineCollect, sent to the delete path. With both ids empty only roleId
		// remains.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		if (!TextUtils.isEmpty(userId)) {
			params.add(new BasicNameValuePair("userId", userId));
		}
		if (!TextUtils.isEmpty(lineId)) {
			params.add(new BasicNameValuePair("lineId", lineId));
		}
		params.add(new BasicNameValuePair("roleId", "16"));
		
		return baseRequest.getRequest(params, url_deleteLineCollect);
	}

//	根据线路查询线路公交车实时信息
	public String gpsListByLine(final String lineName, final String lineDirection) throws IOException, TimeoutException, HttpException{
		// Sends the same lineName and lineDirection keys as getsiteListByLine, but to the GPS path
		// and without the isSite flag.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		if (!TextUtils.isEmpty(lineName)) {
			params.add(new BasicNameValuePair("lineName", lineName));
		}
		if (!TextUtils.isEmpty(lineDirection)) {
			params.add(new BasicNameValuePair("lineDirection", lineDirection));
		}
		params.add(new BasicNameValuePair("limit", "100"));
		params.add(new BasicNameValuePair("roleId", "16"));
		
		return baseRequest.getRequest(params, url_gpsListByLine);
	}
	
//	推荐线路   个人中心
	public String getLineRecommend(String userid) throws IOException, TimeoutException, HttpException{
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		if (!TextUtils.isEmpty(userid)) {
			params.add(new BasicNameValuePair("userId", userid));
		}
		// Paging here starts at 1, while getcollectListByUser and getFirstPageImage start at 0.
		// Each value is a literal in its own method, so changing one leaves the others alone.
		params.add(new BasicNameValuePair("start", "1"));
		params.add(new BasicNameValuePair("limit", "20"));
		params.add(new BasicNameValuePair("isRecommend", "1"));
		params.add(new BasicNameValuePair("roleId", "16"));
		
		return baseRequest.getRequest(params, url_LineRecommend);
	}
//	推荐站点 个人中心
	public String getStationRecommend() throws IOException, TimeoutException, HttpException{
		// Only fixed values are sent, so every call produces the same request. getStationbuName
		// uses the same URL field but sends siteName and a limit of 30 instead of isRecommend and
		// start.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("start", "1"));
		params.add(new BasicNameValuePair("limit", "20"));
		params.add(new BasicNameValuePair("isRecommend", "1"));
		params.add(new BasicNameValuePair("roleId", "16"));
		
		return baseRequest.getRequest(params, url_StationRecommend);
	}
	
//	根据站点名称查询站点
	public String getStationbuName(String siteName) throws IOException, TimeoutException, HttpException{
		// No start key is sent here, only an optional siteName, a limit of 30 and roleId.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		if (!TextUtils.isEmpty(siteName)) {
			params.add(new BasicNameValuePair("siteName", siteName));
		}
		params.add(new BasicNameValuePair("limit", "30"));
		params.add(new BasicNameValuePair("roleId", "16"));
		
		return baseRequest.getRequest(params, url_StationRecommend);
	}
	
//	添加到站提醒
	public String addRemind(String userId, String remindTime, String remindDay, String reachSite, String lineId, String index) throws IOException, TimeoutException, HttpException{
		// Each of the six reminder fields is optional, and only roleId is always sent. The server
		// receives whichever fields were non-empty, in the fixed order userId, remindTime,
		// remindDay, reachSite, lineId, index.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		if (!TextUtils.isEmpty(userId)) {
			params.add(new BasicNameValuePair("userId", userId));
		}
		if (!TextUtils.isEmpty(remindTime)) {
			params.add(new BasicNameValuePair("remindTime", remindTime));
		}
		if (!TextUtils.isEmpty(remindDay)) {
			params.add(new BasicNameValuePair("remindDay", remindDay));
		}
		if (!TextUtils.isEmpty(reachSite)) {
			params.add(new BasicNameValuePair("reachSite", reachSite));
		}
		if (!TextUtils.isEmpty(lineId)) {
			params.add(new BasicNameValuePair("lineId", lineId));
		}
		if (!TextUtils.isEmpty(index)) {
			params.add(new BasicNameValuePair("index", index));
		}
		params.add(new BasicNameValuePair("roleId", "16"));
		
		
		return baseRequest.getRequest(params, url_addRemind);
	}
	
//	根据用户ID查询提醒列表
	public String getremindListByUser(String userId, String start, String limit) throws IOException, TimeoutException, HttpException{
		// start and limit are sent exactly as the caller gives them, for example start "0" and
		// limit "10". An empty string drops the key entirely rather than sending zero.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		if (!TextUtils.isEmpty(userId)) {
			params.add(new BasicNameValuePair("userId", userId));
		}
		if (!TextUtils.isEmpty(start)) {
			params.add(new BasicNameValuePair("start", start));
		}
		if (!TextUtils.isEmpty(limit)) {
			params.add(new BasicNameValuePair("limit", limit));
		}
		params.add(new BasicNameValuePair("roleId", "16"));
		
		
		return baseRequest.getRequest(params, url_remindListByUser);	
	}
	
//	根据站点名查询公交线路
	public String getlineListBySiteName(String siteName, String userId) throws IOException, TimeoutException, HttpException{
		// userId is added before siteName here, the reverse order of getlinelistforname. Both
		// calls go to the same line-list path with limit 100.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		if (!TextUtils.isEmpty(userId)) {
			params.add(new BasicNameValuePair("userId", userId));
		}
		
		if (!TextUtils.isEmpty(siteName)) {
			params.add(new BasicNameValuePair("siteName", siteName));
		}
		params.add(new BasicNameValuePair("limit", "100"));
		params.add(new BasicNameValuePair("roleId", "16"));
		
		return baseRequest.getRequest(params, url_lineListBySiteName);
	}
	
//	根据线路id查询公交线路
	public String getlinelineById(String id, String userId) throws IOException, TimeoutException, HttpException{
		// The id is sent under the key lineId rather than id. Unlike the other calls on the shared
		// line-list path, no limit is added.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		if (!TextUtils.isEmpty(id)) {
			params.add(new BasicNameValuePair("lineId", id));
		}
		if (!TextUtils.isEmpty(userId)) {
			params.add(new BasicNameValuePair("userId", userId));
		}
		params.add(new BasicNameValuePair("roleId", "16"));
		
		return baseRequest.getRequest(params, url_lineById);
	}
	
//	根据提醒id删除提醒
	public String delRemind(String id) throws IOException, TimeoutException, HttpException{
		// A null or empty id still sends a request, carrying only roleId.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		if (!TextUtils.isEmpty(id)) {
			params.add(new BasicNameValuePair("id", id));
		}
		params.add(new BasicNameValuePair("roleId", "16"));
		return baseRequest.getRequest(params, url_delRemind);
	}
	
//	公交公告   //id 信息ID   //telNum 信息电话  //start 数据库查询指针位置  //limit 数据库查询数量  //order 1为升序，2为降序
	public String getBusInfo(String telNum, String start, String limit) throws IOException, TimeoutException, HttpException{
		// id and order are fixed and appended after the optional keys, so callers control only
		// telNum and paging. With telNum null, start "0" and limit "10" the list is start, limit,
		// id, order, roleId.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		if (!TextUtils.isEmpty(telNum)) {
			params.add(new BasicNameValuePair("telNum", telNum));                 //信息手机号
		}
		if (!TextUtils.isEmpty(start)) {
			params.add(new BasicNameValuePair("start", start));
		}
		if (!TextUtils.isEmpty(limit)) {
			params.add(new BasicNameValuePair("limit", limit));
		}
		params.add(new BasicNameValuePair("id", "144"));                       //信息ID
		params.add(new BasicNameValuePair("order", "2"));
		params.add(new BasicNameValuePair("roleId", "16"));
		
		return baseRequest.getRequest(params, gongjiaogonggao);
	}
	
	//    公交公告首页图片查询
	public String getFirstImage(String phoneNumber, String id) throws IOException, TimeoutException, HttpException{
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		
		// Unlike most methods, phoneNumber and id are added without an emptiness check. A null
		// argument becomes a pair with a null value instead of being left out. start, limit,
		// recommend and option are fixed.
		params.add(new BasicNameValuePair("phoneNumber", phoneNumber));  //公布手机号
		params.add(new BasicNameValuePair("start", "1"));                    //指针位置
		params.add(new BasicNameValuePair("limit", "5"));                    //数据库查询的最大数量
		params.add(new BasicNameValuePair("id", id));                        //信息类型
		params.add(new BasicNameValuePair("recommend", "true"));
		params.add(new BasicNameValuePair("option", "1"));
		params.add(new BasicNameValuePair("roleId", "16"));
		
		return baseRequest.getRequest(params, gongjiaogonggao);
	}
	
	//    公交公告首页图片查询
		public String getFirstPageImage(String id) throws IOException, TimeoutException, HttpException{
			// Pages from 0 with limit 10, and it is the only content-path call here that sends no
			// roleId. As in getFirstImage, id is added without a check.
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			
			params.add(new BasicNameValuePair("start", "0"));                    //指针位置
			params.add(new BasicNameValuePair("limit", "10"));
			params.add(new BasicNameValuePair("id", id));                        //信息类型
			params.add(new BasicNameValuePair("option", "1"));
			
			
			return baseRequest.getRequest(params, gongjiaogonggao);
		}


	/**
	 * 版本更新信息
	 * @param appVersion 
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 * @throws HttpException
	 */
	public String getUpdateInfo(String appVersion) throws IOException, TimeoutException, HttpException{
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// Every value after the empty hook is fixed. On the shared content path, these fixed id,
		// option, order and recommend values are all that set this request apart from getBusInfo.
		initParams(params); 
		params.add(new BasicNameValuePair("id", "131"));                     //信息类型
		params.add(new BasicNameValuePair("option", "1"));
		params.add(new BasicNameValuePair("order", "2"));               
		params.add(new BasicNameValuePair("recommend", "true"));
		params.add(new BasicNameValuePair("roleId", "16"));               
	
		return baseRequest.getRequest(params, url_update_info);
	}
	
//	车站广告列表
	public String getadvertisingListBySite(String siteName,String lineName, String start,String limit) throws IOException, TimeoutException, HttpException{
		// This is the only call that uses a .action path rather than a .do path. All four filters
		// are optional, and start and limit are passed through as the caller's strings.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		initParams(params); 
		if (!TextUtils.isEmpty(siteName)) {
			params.add(new BasicNameValuePair("siteName", siteName));   
		}
		if (!TextUtils.isEmpty(lineName)) {
			params.add(new BasicNameValuePair("lineName", lineName));   
		}
		if (!TextUtils.isEmpty(start)) {
			params.add(new BasicNameValuePair("start", start));
		}
		if (!TextUtils.isEmpty(limit)) {
			params.add(new BasicNameValuePair("limit", limit));
		}
		params.add(new BasicNameValuePair("roleId", "16"));
		return baseRequest.getRequest(params, url_advertisingListBySite);
	}
	
//	切换状态
	public String changeStatus(String id,String remindStatus) throws IOException, TimeoutException, HttpException {
		// Sends only id and remindStatus, both optional, plus roleId to the path modRemind also
		// uses. For example, id "5" and remindStatus "0" give id=5, remindStatus=0, roleId.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		initParams(params); 
		if (!TextUtils.isEmpty(id)) {
			params.add(new BasicNameValuePair("id", id));
		}
		if (!TextUtils.isEmpty(remindStatus)) {
			params.add(new BasicNameValuePair("remindStatus", remindStatus));
		}
		params.add(new BasicNameValuePair("roleId", "16"));
		return baseRequest.getRequest(params, url_changeStatus);
	}
	
//	修改提醒
	public String modRemind(String id, String remindTime,String remindDay,String reachSite,String lineId,String index,String status) throws IOException, TimeoutException, HttpException {
		// Follows the same optional-key pattern as addRemind, but starts with the reminder id and
		// ends with a key named status. changeStatus sends its status under remindStatus instead.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		initParams(params); 
		if (!TextUtils.isEmpty(id)) {
			params.add(new BasicNameValuePair("id", id));
		}
		if (!TextUtils.isEmpty(remindTime)) {
			params.add(new BasicNameValuePair("remindTime", remindTime));
		}
		if (!TextUtils.isEmpty(remindDay)) {
			params.add(new BasicNameValuePair("remindDay", remindDay));
		}
		if (!TextUtils.isEmpty(reachSite)) {
			params.add(new BasicNameValuePair("reachSite", reachSite));
		}
		if (!TextUtils.isEmpty(lineId)) {
			params.add(new BasicNameValuePair("lineId", lineId));
		}
		if (!TextUtils.isEmpty(index)) {
			params.add(new BasicNameValuePair("index", index));
		}
		if (!TextUtils.isEmpty(status)) {
			params.add(new BasicNameValuePair("status", status));
		}
		params.add(new BasicNameValuePair("roleId", "16"));
		return baseRequest.getRequest(params, url_modRemind);
	}
	
	
	/**
	 * 意见反馈接口
	 * @param uid
	 * @param phoneNumber
	 * @param guestbook
	 * @param type
	 * @param img
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 * @throws HttpException
	 */
	public String saveGuestbookById(String uid,String phoneNumber,String guestbook,String type,String img) throws IOException, TimeoutException, HttpException {
		// No argument is checked, so all five are added even when null or empty. They follow the
		// fixed id, and unlike most calls no roleId is appended.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		initParams(params); 
		params.add(new BasicNameValuePair("id", "1"));
		params.add(new BasicNameValuePair("userId", uid));
		params.add(new BasicNameValuePair("phoneNumber", phoneNumber));
		params.add(new BasicNameValuePair("guestbook", guestbook));
		params.add(new BasicNameValuePair("type", type));
		params.add(new BasicNameValuePair("img", img));
		
		
		return baseRequest.getRequest(params, url_saveGuestbookById);
	}
}
