package com.quadarix.zngj.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quadarix.zngj.bean.AdvertisingListBean;
import com.quadarix.zngj.bean.AppointmentListBean;
import com.quadarix.zngj.bean.BusinfoListBean;
import com.quadarix.zngj.bean.CarListBean;
import com.quadarix.zngj.bean.CollectionListBean;
import com.quadarix.zngj.bean.LineBean;
import com.quadarix.zngj.bean.LineListBean;
import com.quadarix.zngj.bean.Result;
import com.quadarix.zngj.bean.StationListBean;
import com.quadarix.zngj.bean.UpdateInfoBean;
import com.quadarix.zngj.bean.UserBean;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.apache.http.HttpException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton wrapper around ItotemRequest. Each method sends one request, logs the raw reply and
 * turns it into a bean. Most methods return null when the reply is empty, so callers must
 * null-check. getUpdateInfo, changeStatus and modRemind instead always return a bean. Network and
 * JSON errors reach the caller as the declared exceptions.
 */
public class ItotemNetLib {
	protected ItotemRequest mRequest;
	protected ItotemParse mParse;

	private ItotemNetLib(Context context) {
		mRequest = new ItotemRequest(context);
		mParse = new ItotemParse(context);
	}

	/**
	 * Evaluates to "ItotemNetLibcom.quadarix.zngj.network.ItotemNetLib". Every response body is logged
	 * in full under this tag.
	 */
	public static final String LOG_TAG = "ItotemNetLib" + ItotemNetLib.class.getName();

	private static ItotemNetLib mLib;

	/**
	 * 获取ItotemNetLib对象
	 * 
	 * <p>
	 * 单例模式,获取ItotemNetLib对象.
	 * </p>
	 * 
	 * @param context
	 * @return
	 */
	public static synchronized ItotemNetLib getInstance(Context context) {
		// Only the first call builds the instance, so the Context passed then is the one kept for
		// the life of the process, and later contexts are ignored. synchronized stops two
		// concurrent first calls from building two instances.
		if (null == mLib) {
			mLib = new ItotemNetLib(context);
		}
		return mLib;
	}

	/**
	 * 请求登陆接口
	 * 
	 * 
	 * @param mobile
	 *            手机号码
	 * @param password
	 *            密码
	 * 
	 */
	public UserBean getLogin(String mobile, String password) throws IOException, TimeoutException, JSONException, HttpException {
		// Stays null when the reply is empty. A missing recode reads as 0 through optInt, which
		// counts as failure.
		UserBean result = null;
		String response = mRequest.getLogin(mobile, password);
		if (!TextUtils.isEmpty(response)) {
			result = new UserBean();
			Log.i(LOG_TAG, "-------getLogin-----" + response);
			JSONObject json = new JSONObject(response);
			if (json != null) {
				result.recode = json.optInt("recode");
				result.result = json.optString("result");
				// The user object is parsed only on recode 1. On any other code the bean carries
				// just recode and the result message.
				if (result.recode == 1) {
					result.parseJSON(json.optJSONObject("user"));
				}
			}
		}
		return result;
	}

	/**
	 * 请求注册接口
	 * 
	 * 
	 * @param phonenumber
	 *            手机号码
	 * @param password
	 *            密码
	 * @param name
	 *            昵称
	 * @param captcha
	 *            验证码
	 * 
	 */
	public UserBean getRegister(String phonenumber, String password, String name, String captcha) throws IOException,
			TimeoutException, JSONException, HttpException {
		UserBean result = null;
		String response = mRequest.getRegister(phonenumber, password, name, captcha);
		if (!TextUtils.isEmpty(response)) {
			result = new UserBean();
			Log.i(LOG_TAG, "-------getRegister-----" + response);
			JSONObject json = new JSONObject(response);
			if (json != null) {
				// Only recode and result are copied. No user fields are filled, even when
				// registration succeeds.
				result.recode = json.optInt("recode");
				result.result = json.optString("result");
			}
		}
		return result;
	}

	/**
	 * 忘记密码接口
	 * 
	 * 
	 * @param phonenumber
	 *            手机号码
	 * @param password
	 *            密码
	 * 
	 */
	public UserBean getpassword(String phonenumber, String password) throws IOException, TimeoutException, JSONException,
			HttpException {
		UserBean result = null;
		String response = mRequest.getpassword(phonenumber, password);
		if (!TextUtils.isEmpty(response)) {
			result = new UserBean();
			Log.i(LOG_TAG, "-------getpassword-----" + response);
			JSONObject json = new JSONObject(response);
			if (json != null) {
				// recode and result are copied whatever the code, so a failure's message is
				// passed on to the caller.
				result.recode = json.optInt("recode");
				result.result = json.optString("result");
			}
		}
		return result;
	}

	/**
	 * 获取验证码接口
	 * 
	 * 
	 * @param mobile
	 *            手机号码
	 * 
	 */
	public String sendCaptcha(String mobile) throws IOException, TimeoutException, JSONException, HttpException {
		String response = mRequest.sendCaptcha(mobile);
		// There is no empty check here, so an empty reply makes the JSONObject constructor throw
		// JSONException rather than returning "失败".
		JSONObject json = new JSONObject(response);
		if (json != null) {
			Log.i(LOG_TAG, "-------getduanxin-----" + response);
			// Callers get one of two fixed strings: "成功" for recode 1 and "失败" for anything else,
			// including a missing recode.
			if (json.optInt("recode") == 1) {
				return "成功";
			}
		}
		return "失败";
	}

	/**
	 * 请求getlinelistforname接口
	 * 
	 * 
	 * @param name
	 *            路线名称
	 * @param userId
	 *            用户编号
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 * @throws JSONException
	 * @throws HttpException
	 */
	public LineListBean getlinelistforname(String name, String userId) throws IOException, TimeoutException, JSONException,
			HttpException {
		LineListBean result = null;
		// Null when the reply is empty. Reading the list body is left to LineListBean.parseJSON,
		// which may throw JSONException.
		String response = mRequest.getlinelistforname(name, userId);
		if (!TextUtils.isEmpty(response)) {
			result = new LineListBean();

			Log.i(LOG_TAG, "-------getlinelistforname-----" + response);
			JSONObject json = new JSONObject(response);
			if (json != null) {
				result.parseJSON(json);
			}
		}
		return result;
	}

	/**
	 * 请求getlineListBySiteName接口
	 * 
	 * 
	 * @param siteName
	 *            站点名称
	 * @param userId
	 *            用户编号
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 * @throws JSONException
	 * @throws HttpException
	 */
	public LineListBean getlineListBySiteName(String siteName, String userId) throws IOException, TimeoutException, JSONException,
			HttpException {
		LineListBean result = null;
		String response = mRequest.getlineListBySiteName(siteName, userId);
		if (!TextUtils.isEmpty(response)) {
			result = new LineListBean();

			Log.i(LOG_TAG, "-------getlineListBySiteName-----" + response);
			JSONObject json = new JSONObject(response);
			if (json != null) {
				result.parseJSON(json);
			}
		}
		return result;
	}

	/**
	 * 请求getsiteListByLine接口
	 * 
	 * 
	 * @param lineName
	 *            路线名称
	 * @param direction
	 *            路线方向
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 * @throws JSONException
	 * @throws HttpException
	 */
	public StationListBean getsiteListByLine(String lineName, String direction) throws IOException, TimeoutException,
			JSONException, HttpException {
		StationListBean result = null;
		String response = mRequest.getsiteListByLine(lineName, direction);
		if (!TextUtils.isEmpty(response)) {
			result = new StationListBean();

			Log.i(LOG_TAG, "-------getsiteListByLine-----" + response);
			JSONObject json = new JSONObject(response);
			if (json != null) {
				result.parseJSON(json);
			}
		}
		return result;
	}

	/**
	 * 请求addLineCollect接口
	 * 
	 * @param userId
	 *            用户编号
	 * @param lineId
	 *            路线编号
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 * @throws JSONException
	 * @throws HttpException
	 */
	public Result addLineCollect(String userId, String lineId) throws IOException, TimeoutException, JSONException,
			HttpException {
		Result result = null;
		String response = mRequest.addLineCollect(userId, lineId);
		if (!TextUtils.isEmpty(response)) {
			result = new Result();

			Log.i(LOG_TAG, "-------addLineCollect-----" + response);
			JSONObject json = new JSONObject(response);
			if (json != null) {
				result.parseJSON(json);
			}
		}
		return result;
	}

	/**
	 * 请求deleteLineCollect接口
	 * 
	 * @param userId
	 *            用户编号
	 * @param lineId
	 *            路线编号
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 * @throws JSONException
	 * @throws HttpException
	 */
	public Result deleteLineCollect(String userId, String lineId) throws IOException, TimeoutException, JSONException,
			HttpException {
		Result result = null;
		String response = mRequest.deleteLineCollect(userId, lineId);
		if (!TextUtils.isEmpty(response)) {
			result = new Result();

			Log.i(LOG_TAG, "-------deleteLineCollect-----" + response);
			JSONObject json = new JSONObject(response);
			if (json != null) {
				result.parseJSON(json);
			}
		}
		return result;
	}

	/**
	 * 请求gpsListByLine接口
	 * 
	 * @param lineName
	 *            路线
	 * @param direction
	 *            方向（上行/下行）
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 * @throws JSONException
	 * @throws HttpException
	 */
	public CarListBean gpsListByLine(String lineName, String direction) throws IOException, TimeoutException, JSONException,
			HttpException {
		CarListBean result = null;
		String response = mRequest.gpsListByLine(lineName, direction);
		if (!TextUtils.isEmpty(response)) {
			result = new CarListBean();

			Log.i(LOG_TAG, "-------gpsListByLine-----" + response);
			JSONObject json = new JSONObject(response);
			if (json != null) {
				result.parseJSON(json);
			}
		}
		return result;
	}

	/**
	 * 请求getLineRecommend接口
	 * 
	 * @param userId
	 *            用户编号
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 * @throws JSONException
	 * @throws HttpException
	 */
	public LineListBean getLineRecommend(String userId) throws IOException, TimeoutException, JSONException, HttpException {
		LineListBean result = null;
		String response = mRequest.getLineRecommend(userId);
		if (!TextUtils.isEmpty(response)) {
			result = new LineListBean();

			Log.i(LOG_TAG, "-------getLineRecommend-----" + response);
			JSONObject json = new JSONObject(response);
			if (json != null) {
				result.parseJSON(json);
			}
		}
		return result;
	}

	/**
	 * 请求getStationRecommend接口
	 * 
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 * @throws JSONException
	 * @throws HttpException
	 */
	public StationListBean getStationRecommend() throws IOException, TimeoutException, JSONException, HttpException {
		StationListBean result = null;
		String response = mRequest.getStationRecommend();
		if (!TextUtils.isEmpty(response)) {
			result = new StationListBean();

			Log.i(LOG_TAG, "-------getStationRecommend-----" + response);
			JSONObject json = new JSONObject(response);
			if (json != null) {
				result.parseJSON(json);
			}
		}
		return result;
	}

	/**
	 * 请求getStationbuName接口
	 * 
	 * @param siteName
	 *            站点名称
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 * @throws JSONException
	 * @throws HttpException
	 */
	public StationListBean getStationbuName(String siteName) throws IOException, TimeoutException, JSONException, HttpException {
		StationListBean result = null;
		String response = mRequest.getStationbuName(siteName);
		if (!TextUtils.isEmpty(response)) {
			result = new StationListBean();

			Log.i(LOG_TAG, "-------getStationbuName-----" + response);
			JSONObject json = new JSONObject(response);
			if (json != null) {
				result.parseJSON(json);
			}
		}
		return result;
	}

	/**
	 * 请求addRemind接口
	 * 
	 * @param userId
	 *            用户编号
	 * @param remindTime
	 *            提醒时间
	 * @param remindDay
	 *            提醒周期
	 * @param reachSite
	 *            提醒站点
	 * @param lineId
	 *            路线编号
	 * @param index
	 *            站线索引
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 * @throws JSONException
	 * @throws HttpException
	 */
	public Result addRemind(String userId, String remindTime, String remindDay, String reachSite, String lineId, String index)
			throws IOException, TimeoutException, JSONException, HttpException {
		Result result = null;
		String response = mRequest.addRemind(userId, remindTime, remindDay, reachSite, lineId, index);
		if (!TextUtils.isEmpty(response)) {
			result = new Result();

			Log.i(LOG_TAG, "-------addRemind-----" + response);
			JSONObject json = new JSONObject(response);
			if (json != null) {
				result.parseJSON(json);
			}
		}
		return result;
	}

	/**
	 * 请求getremindListByUser接口
	 * 
	 * @param userId
	 *            用户编号
	 * @param start
	 *            起始索引
	 * @param size
	 *            返回记录数
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 * @throws JSONException
	 * @throws HttpException
	 */
	public AppointmentListBean getremindListByUser(String userId, String start, String size) throws IOException, TimeoutException,
			JSONException, HttpException {
		AppointmentListBean result = null;
		// start and size are sent as text. No range or number check is made here.
		String response = mRequest.getremindListByUser(userId, start, size);
		if (!TextUtils.isEmpty(response)) {
			result = new AppointmentListBean();

			Log.i(LOG_TAG, "-------getremindListByUser-----" + response);
			JSONObject json = new JSONObject(response);
			if (json != null) {
				result.parseJSON(json);
			}
		}
		return result;
	}

	/**
	 * 请求getcollectListByUser接口
	 * 
	 * @param userId
	 *            用户编号
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 * @throws JSONException
	 * @throws HttpException
	 */
	public CollectionListBean getcollectListByUser(String userId) throws IOException, TimeoutException, JSONException,
			HttpException {
		CollectionListBean result = null;
		String response = mRequest.getcollectListByUser(userId);
		if (!TextUtils.isEmpty(response)) {
			result = new CollectionListBean();

			Log.i(LOG_TAG, "-------getcollectListByUser-----" + response);
			JSONObject json = new JSONObject(response);
			if (json != null) {
				result.parseJSON(json);
			}
		}
		return result;
	}

	/**
	 * 请求getlinelineById接口
	 * 
	 * @param lineId
	 *            路线编号
	 * @param userId
	 *            用户编号
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 * @throws JSONException
	 * @throws HttpException
	 */
	public LineBean getlinelineById(String lineId, String userId) throws IOException, TimeoutException, JSONException,
			HttpException {
		LineBean result = null;
		String response = mRequest.getlinelineById(lineId, userId);
		if (!TextUtils.isEmpty(response)) {
			result = new LineBean();

			Log.i(LOG_TAG, "-------getlinelineById-----" + response);
			JSONObject json = new JSONObject(response);
			if (json != null) {
				result.recode = json.optInt("recode");
				// This endpoint's message is read from "msg", not from "result" as in the account
				// calls above.
				result.msg = json.optString("msg");
				if (result.recode == 1) {
					// With recode 1 the reply must hold result.list with at least one entry, and
					// only entry 0 is parsed. A missing or empty list throws JSONException, and a
					// missing result object gives a NullPointerException. On other codes only
					// recode and msg are set.
					result.parseJSON(json.optJSONObject("result").getJSONArray("list").getJSONObject(0));
				}
			}
		}
		return result;
	}

	/**
	 * 请求getlineByNameAndStartSiteAndEndSite接口
	 * 
	 * @param startSite
	 *            起始站点
	 * @param endSite
	 *            终点站点
	 * @param lineName
	 *            路线名称
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 * @throws JSONException
	 * @throws HttpException
	 */
	public LineBean getlineByNameAndStartSiteAndEndSite(String startSite, String endSite, String lineName) throws IOException,
			TimeoutException, JSONException, HttpException {
		LineBean result = null;
		String response = mRequest.getlineByNameAndStartSiteAndEndSite(startSite, endSite, lineName);
		if (!TextUtils.isEmpty(response)) {
			result = new LineBean();

			Log.i(LOG_TAG, "-------getlineByNameAndStartSiteAndEndSite-----" + response);
			JSONObject json = new JSONObject(response);
			if (json != null) {
				result.recode = json.optInt("recode");
				result.msg = json.optString("msg");
				if (result.recode == 1) {
					// Same shape as getlinelineById: only the first listed line is kept, even if
					// the server returns several.
					result.parseJSON(json.optJSONObject("result").getJSONArray("list").getJSONObject(0));
				}
			}
		}
		return result;
	}

	/**
	 * 请求delRemind接口
	 * 
	 * @param id
	 *            等待预约编号
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 * @throws JSONException
	 * @throws HttpException
	 */
	public Result delRemind(String id) throws IOException, TimeoutException, JSONException, HttpException {
		Result result = null;
		String response = mRequest.delRemind(id);

		if (!TextUtils.isEmpty(response)) {
			result = new Result();

			Log.i(LOG_TAG, "-------delRemind-----" + response);
			JSONObject json = new JSONObject(response);
			if (json != null) {
				result.parseJSON(json);
			}
		}
		return result;
	}

	/**
	 * 请求信息列表接口
	 * 
	 * @param telNum
	 *            手机号码
	 * @param start
	 *            起始索引
	 * @param size
	 *            返回记录数
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 * @throws JSONException
	 * @throws HttpException
	 */
	public BusinfoListBean getBusInfo(String telNum, String start, String size) throws IOException, TimeoutException, JSONException,
			HttpException {
		BusinfoListBean result = null;
		String response = mRequest.getBusInfo(telNum, start, size);
		if (!TextUtils.isEmpty(response)) {
			result = new BusinfoListBean();

			Log.i(LOG_TAG, "-------getBusInfo-----" + response);
			JSONObject json = new JSONObject(response);
			if (json != null) {
				result.parseJSON(json);
			}
		}
		return result;
	}

	/**
	 * 获取信息列表
	 * 
	 * @param phoneNumber
	 *            手机号码
	 * @param id
	 *            编号
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 * @throws JSONException
	 * @throws HttpException
	 */
	public BusinfoListBean getFirstImage(String phoneNumber, String id) throws IOException, TimeoutException, JSONException, HttpException {
		BusinfoListBean result = null;
		String response = mRequest.getFirstImage(phoneNumber, id);
		if (!TextUtils.isEmpty(response)) {
			result = new BusinfoListBean();

			Log.i(LOG_TAG, "-------getFirstImage-----" + response);
			JSONObject json = new JSONObject(response);
			if (json != null) {
				result.parseJSON(json);
			}
		}
		return result;
	}

	/**
	 * 获取首页第一张图片
	 * 
	 * @param type
	 *            编号
	 * 
	 * 
	 * @return 第一条记录的titleImg
	 * @throws IOException
	 * @throws TimeoutException
	 * @throws JSONException
	 * @throws HttpException
	 */
	public String getFirstPageImage(String type) throws IOException, TimeoutException, JSONException, HttpException {
		String firstPageImage = null;
		String response = mRequest.getFirstPageImage(type);
		if (!TextUtils.isEmpty(response)) {
			Log.i(LOG_TAG, "-------getFirstImage-----" + response);
			JSONObject json = new JSONObject(response);
			// A missing newList gives null. An empty newList makes getJSONObject(0) throw
			// JSONException. Only the first item's titleImg is returned, and it is empty text if
			// that field is absent.
			JSONArray jsonUrl = json.optJSONArray("newList");
			if (jsonUrl != null) {
				firstPageImage = jsonUrl.getJSONObject(0).optString("titleImg");
			}
		}
		return firstPageImage;
	}

	/**
	 * 获取广告栏数据
	 * 
	 * @param siteName
	 *            站点名称
	 * @param lineName
	 *            路线名称
	 * @param start
	 *            起始条数
	 * @param limit
	 *            返回条数
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 * @throws JSONException
	 * @throws HttpException
	 */
	public AdvertisingListBean getadvertisingListBySite(String siteName, String lineName, String start, String limit)
			throws IOException, TimeoutException, JSONException, HttpException {
		AdvertisingListBean result = null;
		String response = mRequest.getadvertisingListBySite(siteName, lineName, start, limit);
		if (!TextUtils.isEmpty(response)) {
			result = new AdvertisingListBean();

			Log.i(LOG_TAG, "-------getadvertisingListBySite-----" + response);
			JSONObject json = new JSONObject(response);
			if (json != null) {
				result.parseJSON(json);
			}
		}
		return result;
	}

	/**
	 * 请求版本信息接口
	 * 
	 * */
	public UpdateInfoBean getUpdateInfo(String appVersion) throws JSONException, Exception {

		// Created before the request, so this method never returns null. On an empty reply the
		// caller gets an unparsed bean and has to tell it apart by its fields.
		UpdateInfoBean updateBean = new UpdateInfoBean();

		// The method declares throws Exception, so callers have to catch Exception broadly.
		String json = mRequest.getUpdateInfo(appVersion);

		if (!TextUtils.isEmpty(json)) {
			Log.i(LOG_TAG, "---------getUpdateInfo---------json::" + json);
			JSONObject jsonObject = new JSONObject(json);
			updateBean.parseJSON(jsonObject);
		}

		return updateBean;

	}

	/**
	 * 请求改变关注状态
	 * 
	 * @param id
	 *            等待预约编号
	 * @param status
	 *            关注状态
	 * 
	 * */
	public Result changeStatus(String id, String status) throws JSONException, Exception {

		// As in getUpdateInfo, a bean is returned even for an empty reply, so a null check cannot
		// detect a failed request.
		Result bean = new Result();

		String json = mRequest.changeStatus(id, status);

		if (!TextUtils.isEmpty(json)) {
			Log.i(LOG_TAG, "---------changeStatus---------json::" + json);
			JSONObject jsonObject = new JSONObject(json);
			bean.parseJSON(jsonObject);
		}

		return bean;

	}

	/**
	 * 请求改变修改信息
	 * 
	 * @param id
	 *            等待预约编号
	 * @param remindTime
	 *            提醒时间
	 * @param remindDay
	 *            提醒周期
	 * @param reachSite
	 *            提醒站点
	 * @param lineId
	 *            路线编号
	 * @param index
	 *            站线索引
	 * @param status
	 *            状态
	 * 
	 * */

	public Result modRemind(String id, String remindTime, String remindDay, String reachSite, String lineId, String index,
			String status) throws JSONException, Exception {

		// Also returns a fresh, unparsed Result when the reply is empty. The status is sent as
		// given, with no check against known values.
		Result bean = new Result();

		String json = mRequest.modRemind(id, remindTime, remindDay, reachSite, lineId, index, status);

		if (!TextUtils.isEmpty(json)) {
			Log.i(LOG_TAG, "---------modRemind---------json::" + json);
			JSONObject jsonObject = new JSONObject(json);
			bean.parseJSON(jsonObject);
		}

		return bean;

	}

	/**
	 * siteListByPosition接口
	 * 
	 * @param longitude
	 *            经度
	 * @param latitude
	 *            纬度
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 * @throws JSONException
	 * @throws HttpException
	 */
	public StationListBean siteListByPosition(String longitude, String latitude) throws IOException, TimeoutException,
			JSONException, HttpException {
		StationListBean result = null;
		String response = mRequest.siteListByPosition(longitude, latitude);
		if (!TextUtils.isEmpty(response)) {
			result = new StationListBean();

			Log.i(LOG_TAG, "-------siteListByPosition-----" + response);
			JSONObject json = new JSONObject(response);
			if (json != null) {
				result.parseJSON(json);
			}
		}
		return result;
	}

	/**
	 * 请求意见反馈接口
	 * 
	 * @param id
	 *            用户编号
	 * @param guestcall
	 *            回拨电话
	 * @param guestmessage
	 *            意见反馈
	 * @param type
	 *            反馈类型
	 * @param img
	 *            图片(Base64)
	 * 
	 * */

	public Result saveGuestbookById(String id, String guestcall, String guestmessage, String type, String img) throws IOException, TimeoutException,
			JSONException, HttpException {
		Result result = null;
		// Returns null on an empty reply. A non-empty reply that is not JSON throws JSONException.
		String response = mRequest.saveGuestbookById(id, guestcall, guestmessage, type, img);

		if (!TextUtils.isEmpty(response)) {
			result = new Result();

			Log.i(LOG_TAG, "-------saveGuestbookById-----" + response);
			JSONObject json = new JSONObject(response);
			if (json != null) {
				result.parseJSON(json);
			}
		}
		return result;
	}
}
