/*
 * Builds a request body, posts it over HTTP on a background task, parses the JSON reply with Gson
 * and reports the result through the inherited onSuccess and onFailed callbacks. Subclasses supply
 * function numbers, the reply Type and an ordered list of RequestHeader values. The Impl given to
 * the constructor picks the URL suffix, the argument names and which body format is used. The
 * request methods first read a cached reply stored under the URL suffix plus body bytes, then
 * queue a fresh request; a reply with state 200 or 0 is written back under that same key. One
 * Response in result carries impl, code, message, status and data to the callbacks.
 */
package talvifen.core.entity.dao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import talvifen.core.app.CoreApplication;
import talvifen.core.entity.been.BestBeen;
import talvifen.core.entity.been.NullDataBeen;
import talvifen.core.entity.helper.BestBeenHelper;
import talvifen.core.entity.user.NullBaseResponse_Uc;
import talvifen.core.net.api.MainThreadCallback;
import talvifen.core.net.api.ResponseCallback;
import talvifen.core.net.api.TaskExecutor;
import talvifen.core.net.response.RequestHeader;
import talvifen.core.net.response.Response;
import talvifen.core.net.api.packet.PacketBuilder;
import talvifen.core.net.util.Constants;
import talvifen.core.net.util.RequestFactory;
import talvifen.core.util.ByteUtils;
import talvifen.core.util.LogUtils;
import talvifen.core.util.MD5Util;
import talvifen.core.util.NetworkChecker;
import crop.util.ErrorReporter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.TimeoutException;

/**
 * 继承了MainThreadCallback 之后就要实现它的两个抽象方法<br>
 * onSuccess与onFailed<br>
 * 如果数据已经缓存请用requestData<br>
 * 请用requestList<br>
 * 如果数据已经缓存请用litepal来做<br>
 */
@SuppressLint("NewApi")
public abstract class BestDao extends MainThreadCallback {
	/**
	 * 抽象的方法必须由子类完成
	 *
	 * @return
	 */
	protected abstract int getSubFunctionNumber(); // 子功能号

	// 必须要在子类实现
	protected abstract int getMainFunctionNumber(); // 主功能号

	/**
	 * Gson target for both network and cache parsing; if the parsed object is not a BestBeen,
	 * unparsedData only reads a state and message from the reply.
	 */
	protected abstract Type getType(); // 解析类型

	/**
	 * 待加密的封包见器中使用请按照 参数key value参数key value参数key
	 * value的顺序获取 也就是一次放入id key；一次放入id value
	 *
	 * @return
	 */
	protected abstract List<RequestHeader> getHttpInfoValuePairs();

	/**
	 * Set on every locally detected failure (no connection, empty reply, any exception), while
	 * server replies put their own state here.
	 */
	public static final String NETWORKEXCEPTIONCODE = "9999"; // 网络异常错误码
	/**
	 * Global switch: when true, impls other than AppFrameResponse, GlobalSetting and names ending
	 * in _Uc get the binary packet body instead of the name=value body.
	 */
	public static boolean HTTP_C = false;

	/**
	 * One Response per instance, written on the executor thread and then handed to the callbacks,
	 * so two overlapping requests on one instance write to the same object.
	 */
	protected Response result;

	/**
	 * impl must be non-null, since body building, URL building, logging and parsing all read
	 * result.impl.
	 */
	BestDao(Impl impl, ResponseCallback callback) {
		super(callback);
		result = new Response();
		result.impl = impl;
	}

	/**
	 * 请用requestData
	 */
	public void requestHttp() {
		// Network only: no cache read, returns at once and the result arrives later through the
		// callbacks.
		onExecutor();
	}

	/**
	 * 如果此时请求内部的参数已经被封为litetal，请直接到数据库获取
	 * @return 返回的是原封状的数据
	 */
	public <T> T requestData() {
		// The cache lookup (body build plus database query) runs on the caller's thread; the value
		// may be null when nothing is stored, and fresh data follows through the callbacks.
		T data = this.<T>getDataFromCache();
		onExecutor();
		return data;
	}

	/**
	 * 如果此时请求内部的参数已经被封为litetal，请直接到数据库获取
	 * @return 返回的是原封的list
	 */
	public <T> T requestList() {
		// Unchecked cast: T must match the list type returned by BestBeen.getData().
		T list = (T) getListFromCache();
		onExecutor();
		return list;
	}


	/**
	 * 正常情况下<br>
	 * 请直接拿到父类BestBeen<br>
	 * 如果此时请求内部的参数已经被封为litetal，请直接到数据库获取
	 * @return
	 */
	public <T extends BestBeen> T requestBeen() {
		T t = this.<T>getBeenFromCache();
		onExecutor();
		return t;
	}

	/**
	 * 如果数据已经缓存请用litepal来做
	 * @return
	 */
	private <T> T getDataFromCache() {
		// First element of the cached list, or null when there is no cached entry or the list is
		// empty.
		List<T> list = (List<T>) getListFromCache();
		if(list != null && !list.isEmpty()) {
			return  list.get(0);
		}
		return null;
	}

	/**
	 * 如果数据已经缓存请用litepal来做
	 * @return
	 */
	private List<?> getListFromCache() {
		BestBeen bestBeen = getBeenFromCache();
		if(bestBeen != null) {
			return bestBeen.getData();
		}
		return null;
	}


	/**
	 * 如果数据已经缓存请用litepal来做
	 * @return
	 */
	public  <T extends BestBeen> T getBeenFromCache() {
		byte[] requestHttpParam = getHttpRequestParameter();

		// The key joins the URL suffix with the body bytes decoded in the platform charset, so a
		// change to any argument value or order gives a different key. For example, suffix "a/b"
		// with body "x=1&y=2" gives key "a/b" + "x=1&y=2".
		String mark = result.impl.subUrlStr + new String(requestHttpParam);
		String cacheResponseDate = HttpCacheDao.selectCache(mark);
		LogUtils.info("FromCache请求:"+result.impl.subUrlStr + ",返回的json数据: " + cacheResponseDate);
		// Unchecked cast to the caller's T; the object comes from parsing the stored text with
		// getType().
		T t = (T) BestBeenHelper.parseJson(getType(), cacheResponseDate);
		LogUtils.info("FromCache请求:"+result.impl.subUrlStr + ",data：" + (t==null ? "null": t.getData()));
		return t;
	}
	
	/**
	 * 网络封包请求参数格式
	 */
	private static byte[] getHttpRequestParameter(byte[] mainFunctionNumberByteArray, byte[] subFunctionNumberByteArray,
			List<RequestHeader> infoValuePairs) {
		// Header built from the two function numbers; argument bytes are appended after it.
		byte[] byteArray = PacketBuilder.buildPacket(mainFunctionNumberByteArray, subFunctionNumberByteArray);
		byte[] bb = new byte[0];
		for (int i = 0; i < infoValuePairs.size(); i++) {
			// Each value is NUL-terminated and appended in list order, so values "ab" and "c" add
			// "ab\0" then "c\0".
			String md5 = getMD5ForEncript(infoValuePairs, i) + '\0';
			// 追加参数
			bb = ByteUtils.concat(bb, ByteUtils.hexToBytes(ByteUtils.stringToHex(md5)));
		}
		byte[] packet = ByteUtils.concat(byteArray, bb);

		// 填充长度
		return PacketBuilder.writeId(packet.length - byteArray.length, packet);
	}

	/**
	 * APP直接请求网销接口的请求参数格式
	 */
	private static byte[] getHttpRequestParameter(String[] infoName, List<RequestHeader> infoValuePairs) {
		byte[] bb = new byte[0];
		String name = "arg=";
		// 追加参数名称
		bb = ByteUtils.concat(bb, ByteUtils.hexToBytes(ByteUtils.stringToHex(name)));
		
		try {
			for (int i = 0; i < infoValuePairs.size(); i++) {
				String md5 = null;
				if (i == infoValuePairs.size() - 1) {
					md5 = infoName[i] + URLEncoder.encode("=", "UTF-8") + getMD5ForEncript(infoValuePairs, i);
				} else {
					md5 = infoName[i] + URLEncoder.encode("=", "UTF-8") + getMD5ForEncript(infoValuePairs, i)
							+ URLEncoder.encode("&", "UTF-8");
				}
				// 追加参数值
				bb = ByteUtils.concat(bb, ByteUtils.hexToBytes(ByteUtils.stringToHex(md5)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bb;
	}

	/**
	 * APP直接请求网销接口的请求参数格式
	 */
	private static byte[] getHttpRequestParameter2AppFrame(String[] infoName, List<RequestHeader> infoValuePairs,
			Impl fromImpl) {
		// Produces "name=value" pairs joined by "&", in list order, with names taken by index from
		// infoName. Entries named "key" are left out of the body because that value serves only as
		// the signing secret. Example: names [a, b] with raw values 1 and 2 give "a=1&b=2".
		byte[] bb = new byte[0];
		try {
			for (int i = 0; i < infoValuePairs.size(); i++) {
				String md5 = null;
				if (!"key".equals(infoName[i])) {//不取key
					if (i == infoValuePairs.size() - 1) {
						md5 = infoName[i] + "=" + getRequestValue(infoName, infoValuePairs, i, fromImpl);
					} else {
						md5 = infoName[i] + "=" + getRequestValue(infoName, infoValuePairs, i, fromImpl) + "&";
					}
					// 追加参数值
					bb = ByteUtils.concat(bb, ByteUtils.hexToBytes(ByteUtils.stringToHex(md5)));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bb;
	}
	/**
	 * 
	 * @param infoName
	 * @param infoValuePairs
	 * @param i
	 * @return
	 */
	private static String getRequestValue(String[] infoName, List<RequestHeader> infoValuePairs, int i, Impl fromImpl) {
		// A slot named "sign" gets a signature over the other slots; any other slot gets its MD5
		// or raw value, Base64-encoded for certain _Uc fields.
		String requestValue = null;
		try {
			if ("sign".equals(infoName[i])) {
				requestValue = getSignValue(infoName, infoValuePairs, fromImpl);
			}else {
				String md5ForEncript = getMD5ForEncript(infoValuePairs, i);
				requestValue = getBase64(md5ForEncript,fromImpl,infoName,i);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return requestValue;
	}
	
	/**
	 * 
	 * @param infoName
	 * @param infoValuePairs
	 * @return
	 */
	private static String getSignValue(String[] infoName, List<RequestHeader> infoValuePairs, Impl fromImpl) {
		String key = null;
		// TreeMap orders the parameters by name, so the signature does not depend on the order of
		// the list.
		SortedMap<Object, Object> parameters = new TreeMap<Object, Object>();
		for (int j = 0; j < infoValuePairs.size(); j++) {
			if(infoValuePairs.get(j) != null){
				if(!("sign".equals(infoName[j]) || "key".equals(infoName[j]))){
					String md5ForEncript = getMD5ForEncript(infoValuePairs, j);
					// The signature covers the URL-decoded value, while getRequestValue puts the
					// value into the body without decoding.
					md5ForEncript = URLDecoder.decode(md5ForEncript);//解码
					md5ForEncript = getBase64(md5ForEncript,fromImpl,infoName,j);
					parameters.put(infoName[j], md5ForEncript);
				}
			
			}
			if("key".equals(infoName[j])){
				// The secret is the raw key field of the "key" entry; it is never hashed or
				// encoded.
				key = infoValuePairs.get(j).key;
			}
		}
		
		return createSign("UTF-8", parameters, key);
	}
	
	
	/**
	 * 对参数加密前，base64处理
	 * @param md5ForEncript 加密后的参数值
	 * @param fromImpl 接口名称
	 * @param infoName 参数名称
	 * @param i 第几个参数
	 * @return
	 */
	private static String getBase64(String md5ForEncript,Impl fromImpl,String[] infoName,int i){
		// Applies only when the impl name ends in _Uc and the field is username, password or
		// phone. Base64.DEFAULT output ends with a newline, and getBytes uses the platform
		// charset.
		if(fromImpl.name().endsWith("_Uc") && ("username".equals(infoName[i]) || "password".equals(infoName[i]) || "phone".equals(infoName[i]))){
			String base64Encode = new String(Base64.encode(md5ForEncript.getBytes(), Base64.DEFAULT));
			return base64Encode;
		}else {
			return md5ForEncript;
		}
	}
	
	/**
	 * 签名算法
	 * @param characterEncoding 编码格式
	 * @param parameters 请求参数
	 * @param key 签名密钥
	 * @return
	 */
    public static String createSign(String characterEncoding, SortedMap<Object, Object> parameters, String key) {  
        // Joins non-null entries in map order as "k=v&", skipping names sign and key, then appends
        // "key=" plus the secret, hashes with MD5Util in the given encoding and upper-cases the
        // result. Example: {a=1, b=2} with key K hashes "a=1&b=2&key=K".
        StringBuffer  sb = new StringBuffer(); 
        Set<Map.Entry<Object, Object>> es = parameters.entrySet();
        Iterator<Map.Entry<Object, Object>> it = es.iterator();
        while(it.hasNext()) {       
             Map.Entry<Object, Object> entry = (Map.Entry<Object, Object>)it.next();
             String k = (String)entry.getKey();
             Object v = entry.getValue();
             if(null != v 
                     && !"sign".equals(k) && !"key".equals(k)) {
                 sb.append(k + "=" + v + "&"); 
             }
        }
        sb.append("key=" + key);
         String sign = MD5Util.encode(sb.toString(), characterEncoding).toUpperCase();  //大小写问题，统一大写
        return sign;
    }


	/**
	 * 获得参数MD5加密串
	 * 
	 * @param infoValuePairs
	 * @param i
	 * @return
	 */
	private static String getMD5ForEncript(List<RequestHeader> infoValuePairs, final int i) {
		String md5ForEncript = null;
		// The RequestHeader field named key holds the value; ackFlag chooses between its MD5
		// (bytes in the platform charset) and the raw text.
		if (infoValuePairs.get(i).ackFlag) {
			md5ForEncript = MD5Util.md5(infoValuePairs.get(i).key.getBytes());
		} else {
			md5ForEncript = infoValuePairs.get(i).key;
		}

		return md5ForEncript;
	}

	/**
	 * Picks the body format. With a non-empty URL suffix, the name=value format is used when
	 * HTTP_C is false, and also for AppFrameResponse, GlobalSetting and _Uc impls. All other
	 * cases, including any empty suffix, get the binary packet. Example: HTTP_C true and a plain
	 * impl give the packet.
	 */
	private byte[] getHttpRequestParameter() {
		byte[] requestParameter;
		List<RequestHeader> infoValuePairs = getHttpInfoValuePairs();
		if ((!HTTP_C || result.impl == Impl.AppFrameResponse || result.impl == Impl.GlobalSetting || result.impl.name().endsWith("_Uc")) && !"".equals(result.impl.subUrlStr)) {
			String[] infoName = result.impl.argsName;
			// A count mismatch is only reported; the body is still built from whatever lines up.
			if (infoName.length != infoValuePairs.size()) {
				String errorMessage = "请求参数个数不符:" + result.impl.subUrlStr + ";";
				ErrorReporter.report(errorMessage);
			}
			if (result.impl == Impl.GlobalSetting || result.impl == Impl.AppFrameResponse) {
				requestParameter = getHttpRequestParameter2AppFrame(infoName, infoValuePairs, result.impl);
			} else {
				requestParameter = getHttpRequestParameter2AppFrame(infoName, infoValuePairs, result.impl);
			}
		} else {
			byte[] subFunctionNumberByteArray = RequestFactory.toByteArray(getSubFunctionNumber());
			byte[] mainFunctionNumberByteArray = RequestFactory.toByteArray(getMainFunctionNumber());
			/**
			 * 返回封包后的请求参数
			 */
			requestParameter = getHttpRequestParameter(
					mainFunctionNumberByteArray, subFunctionNumberByteArray,
					infoValuePairs);
		}
		return requestParameter;
	}


	private void onExecutor() {
		// The context is fetched on the calling thread; the checks and the post run on the
		// TaskExecutor thread.
		final Context app = CoreApplication.getApp().getApplicationContext();
		TaskExecutor.getInstance().execute(new Runnable() {

			public void run() {
				// Either way, when no usable connection is found, code 9999 and a message are set
				// and onFailed runs without any post.
				if (NetworkChecker.isWifiOn(app)) {
					if (!NetworkChecker.isWifiConnected(app) && !NetworkChecker.isMobileConnected(app)) {
						result.code = NETWORKEXCEPTIONCODE;
						result.message = "你当前的WiFi不能正常使用，请检查WiFi是否可用。";
						onFailed(result);
						return;
					}
				} else {
					if (!NetworkChecker.isMobileConnected(app)) {
						result.code = NETWORKEXCEPTIONCODE;
						result.message = "你当前的网络不能正常使用，请检查网络是否可用。";
						onFailed(result);
						return;
					}
				}
				String requestURL;
				if (HTTP_C || "".equals(result.impl.subUrlStr)) {
					requestURL = Constants.ServerSettings.host;
				}else{
					requestURL = Constants.ServerSettings.webHost();
				}
				// 无论上面选了哪个地址，实际都使用这个服务器(ServerSettings.host)
				requestURL = Constants.ServerSettings.host;
				requestURL += result.impl.subUrlStr;

				if(result.impl == Impl.AppFrameResponse || result.impl == Impl.GlobalSetting){
					requestURL = Constants.ServerSettings.host;
					requestURL += result.impl.subUrlStr;
				}
				final String url = requestURL;

				doPostNow(url);
			}

		});
	}

	/**
	 * 使用http请求
	 *
	 * @param url
	 */
	final void doPostNow(String url) {
		try {
			// Builds the body again here, so the body posted and the cache key written after
			// success use the same bytes.
			byte[] bb = getHttpRequestParameter();
			LogUtils.info("●●●▉发送http请求: " + url);
			String jsonStr = NetworkChecker.postData(url, bb);
			// A null, empty or whitespace-only reply counts as a network failure, not as a parse
			// attempt.
			if (!TextUtils.isEmpty(jsonStr) && !"".equals(jsonStr.trim())) {
				unparsedData(jsonStr);
			} else {
				result.code = NETWORKEXCEPTIONCODE;
				result.message = "网络在开小差，检查后再试吧...";
				onFailed(result);
			}

		} catch (TimeoutException e) {
			result.code = NETWORKEXCEPTIONCODE;
			result.message = "网络在开小差，检查后再试吧...";
			ErrorReporter.report(result.impl + " 请求错误，请联系开发人员");
			onFailed(result);
		} catch (UnsupportedEncodingException e) {
			result.code = NETWORKEXCEPTIONCODE;
			result.message = "网络在开小差，检查后再试吧...";
			ErrorReporter.report(result.impl + " 解析返回数据失败，请联系开发人员");
			onFailed(result);
		} catch (ConnectException e) {
			result.code = NETWORKEXCEPTIONCODE;
			result.message = "网络在开小差，检查后再试吧...";
			ErrorReporter.report(result.impl + " 连接服务器超时，请联系开发人员");
			onFailed(result);
		} catch (IOException e) {
			result.code = NETWORKEXCEPTIONCODE;
			result.message = "网络在开小差，检查后再试吧...";
			// Debug mode only changes the reported text; the caller gets the same failure either
			// way.
			if (CoreApplication.isDebugMode()) {
					ErrorReporter.report(result.impl + " 程序当前连接的是测试服务器，请联系开发人员");
				onFailed(result);
			} else {
					ErrorReporter.report(result.impl + " 连接服务器失败，请联系开发人员");
				onFailed(result);
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			result.code = NETWORKEXCEPTIONCODE;
			result.message = "网络在开小差，检查后再试吧...";
			ErrorReporter.report(result.impl + " 数组越界，请联系开发人员");
			onFailed(result);
		} catch (Exception e) {
			result.code = NETWORKEXCEPTIONCODE;
			result.message = "网络在开小差，检查后再试吧...";
			ErrorReporter.report(result.impl + " 请求错误，请联系开发人员");
			e.printStackTrace();
			onFailed(result);
		}
	}

	/**
	 * 解析数据
	 */
	private void unparsedData(String jsonStr) {
		// status carries the sub-function number, so callbacks can tell requests apart.
		result.status = getSubFunctionNumber();
		String jsonStrTrim = jsonStr.trim();
		LogUtils.info("★http请求:" + result.impl.subUrlStr + ",返回的json数据: " + jsonStrTrim);
		Object data = null;
		try {
			int compareCode = 0;
			Type type = getType();
			Gson gson = new Gson();

			// compareCode is 200 for these impls and 0 for all others. It only judges the
			// status-only replies: a _Uc reply with state 200 succeeds, while a plain impl needs
			// state 0.
			if (result.impl == Impl.AppFrameResponse || result.impl == Impl.GlobalSetting
					|| result.impl == Impl.NullBindDevice || result.impl.name().endsWith("_Uc")) {
				compareCode = 200;
			}
			{
				try {
					Object t = gson.fromJson(jsonStrTrim, type);
					// A BestBeen falls through to the code below; the other two branches re-parse
					// into a minimal status type and return, so the cast below only ever sees a
					// BestBeen.
					if (t instanceof BestBeen) {
						data = t;
						LogUtils.info("BestBeen");
						LogUtils.error(type.toString());
					}else if (t instanceof NullBaseResponse_Uc){
						LogUtils.info("NullBaseResponse_Uc");
						LogUtils.error(type.toString());
						Type type1 = new TypeToken<NullBaseResponse_Uc>() {}.getType();
						NullBaseResponse_Uc t1 = gson.fromJson(jsonStrTrim, type1);

						result.message = t1.getMsg();
						result.code = String.valueOf(t1.getState());
						if (t1.getState() == compareCode) {
							onSuccess(result);
						} else {
							onFailed(result);
						}
						return;
					} else {
						LogUtils.info("NullDataBeen");
						LogUtils.error(type.toString());
						Type type1 = new TypeToken<NullDataBeen>() {}.getType();
						NullDataBeen been = gson.fromJson(jsonStrTrim, type1);

						result.message = been.getMessage();
						result.code = String.valueOf(been.getState());
						LogUtils.info(been.getState() + "=" + compareCode);
						if (been.getState() == compareCode) {
							onSuccess(result);
						} else {
							onFailed(result);
						}
						return;
					}
				} catch (Exception e) {
					// When the parse fails, the reply is parsed again as a status type to get its
					// code and message; if that also throws, the outer catch reports and fails.
					e.printStackTrace();
					LogUtils.error(type.toString());
					if(result.impl.name().endsWith("_Uc")){
						Type typeUc = new TypeToken<NullBaseResponse_Uc>() {}.getType();
						NullBaseResponse_Uc baseResponseUc =  gson.fromJson(jsonStrTrim, typeUc);
						result.code =String.valueOf(baseResponseUc.getState()) ;
						result.message = baseResponseUc.getMsg();
					}else {
						NullDataBeen been = gson
								.fromJson(jsonStrTrim, new TypeToken<NullDataBeen>() {}.getType());
						result.code = String.valueOf(been.getState());
						result.message = been.getMessage();
					}
					onFailed(result);
					return;
				}
			}

			BestBeen bestBeen = (BestBeen) data;

			result.data = bestBeen;
			result.message = bestBeen.getMessage();
			result.code = String.valueOf(bestBeen.getState());
			LogUtils.info(bestBeen.getMessage());
			LogUtils.info("data个数为：" + bestBeen.getDataCount());
			LogUtils.info(bestBeen.getState() + "=" + compareCode);
			// A full reply succeeds on state 200 or 0 whatever compareCode holds.
			if (bestBeen.getState() == 200 || bestBeen.getState() == 0) {
				onSuccess(result);

				//缓存json数据
				String mark = result.impl.subUrlStr + new String(getHttpRequestParameter());
				HttpCacheDao.insertCache(result.impl.name(), mark, jsonStrTrim);
				LogUtils.info("♥insertCache存入:"+result.impl.subUrlStr + ",存入json数据: " + jsonStrTrim);
			} else {
				onFailed(result);
			}

		} catch (Exception e) {
			e.printStackTrace();
			ErrorReporter.report(result.impl + " 解析返回数据失败，请联系开发人员");
			onFailed(result);
			return;
		}
	}
}
