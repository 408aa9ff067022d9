/*
 * Each constant describes one remote endpoint: a sub-function number, a sub-URL and its ordered
 * parameter names, and it also keeps the last result parsed for that endpoint in mBeen. Callers go
 * through requestBeen, requestList, requestData or requestHttp, which build a BestDao through
 * createDao. The DAO then calls back for the numbers, the result type and the encoded parameter
 * list, and the wrapped callback stores each successful response in mBeen before handing it on.
 * getClassType finds the result class from the constant's name, and getHttpInfoValuePairsForArray
 * chooses per endpoint how each parameter value is encoded. Stored results are read back without a
 * request through getBeen, getList and getData, are loaded from the HTTP cache through
 * requestCache and selectCache, and are cleared with deleteCache and cleanAllBeen.
 */
package talvifen.core.entity.dao;

import android.util.Log;

import talvifen.core.entity.been.BestBeen;
import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.helper.BestBeenHelper;
import talvifen.core.entity.model.HttpCacheMode;
import talvifen.core.net.api.ResponseCallback;
import talvifen.core.net.response.RequestHeader;
import talvifen.core.net.response.Response;
import talvifen.core.net.util.RequestFactory;

import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Constant names drive behaviour. A Null prefix and an _Uc suffix select the result class in
 * getClassType, so renaming a constant changes which class its responses are parsed into. The
 * order of the parameter names must match the order of the values callers pass.
 */
public enum Impl {
    MyFourSBeen(49, "/iov-user-center-web/manager/commpanyInfo", "token", "sign", "signCode", "key"),//我的四频店信息
    AboutUsBeen(99, "/iov-user-center-web/manager/about", "token", "sign", "signCode", "key"),//关于我们
    CarManagerRemindAdvisoryBeen(52, "/iov-user-center-web/VehicleApi/GetEmployeeDefault", "token", "sign", "signCode", "key"),//查看提醒默认联系人
    CarManagerReminndBeen(55, "/iov-user-center-web/VehicleApi/VehicleRemind", "token", "sign", "signCode", "key"),//车辆管理车辆提醒
    FourSAdvisoryHotlineListBeen(53, "/iov-user-center-web/manager/tagUser", "token", "RoleId", "sign", "signCode", "key"),//4S店咨询热线列表
    FourSShopListBeen(27, "/UserApi/StoreList", "AppCode", "TerminalId"),//车厂门店列表
    HomeMovingPictureBeen(83, "/iov-user-center-web/PromotionApi/HomeActivityPic", "token", "sign", "signCode", "key"),//首页活动轮播图
    MainActivityBeen(97, "/iov-user-center-web/PromotionApi/Promotion", "token", "pageSize", "pageId","sign", "signCode", "key"),//活动详情
    MyCarRecordDetailsBeen(31, "/iov-user-center-web/vehicle/archive", "token", "carId", "carNumber", "sign", "signCode", "key"),//我的车辆档案
    MyCarRecordListBeen(32, "/iov-user-center-web/vehicle/myVehicles", "token", "sign", "signCode", "key"),//我的添加车辆列表
    MyInfoBeen(25, "/UserApi/GetMyInfo", "TerminalId"),//我的信息
    MyPersonalProfileBeen(30, "/UserApi/DriverAddress", "TerminalId"),//我的个人资料 修改 获取
    TelephoneBeen(50, "/iov-user-center-web/manager/getTelephone", "token", "type", "sign", "signCode", "key"),//首页,服务车型,4S店信息
    UserLoginBeen(17, "/UserApi/Login", "UserName", "Password", "AppCode", "Type", "PushId", "Platform", "PhoneCode", "CorporationCode", "APPVersion"),//用户登录
    AnonymousUserLogin(37, "/UserApi/AnonymousUserLogin", "PhoneCode", "AppCode", "PushId", "Platform", "Longitude", "Latitude"),//匿名用户登录
    UserActivationBeen(102, "/PromotionApi/ActivateUser", "UserId", "Password", "AppCode", "ActivateType", "PushId", "Platform", "PhoneCode", "Vin", "PhoneNo", "CorpId"),//激活用户
    MyPersonalProfileAddressBeen(66, "/VehicleApi/GetDriverAddressInfo", "TerminalId"),//配送地址 获取详细内容
    HomeDataRefreshBeen(45, "/UserApi/HomeReset", "TerminalId", "PushId"),//首页车辆状态,华为,小米推送,数据刷新
    BoxHomeBeen(70, "/iov-user-center-web/vehicle/obdSimpleInfo", "token", "vehicleId", "sign", "signCode", "key"),//盒子首页
    HistoricalTrackListBeen(97, "/iov-user-center-web/0x12/0x61", "token", "carId", "startDate", "number", "page", "sign", "signCode", "key"),//历史轨迹列表
    HistoricalTrackGPSBeen(98, "/iov-user-center-web/0x12/0x62", "token", "carId", "tripID", "sign", "signCode", "key"),//历史轨迹gps
    VehicleLocationBeen(71, "/iov-user-center-web/vehicle/vehiclePosition", "token", "carId", "sign", "signCode", "key"),//车辆位置
    CarBrandBeen(65, "/iov-user-center-web/vehicle/types", "type", "typeId", "token", "sign", "signCode", "key"),
    CarExaminationBeen(72, "/iov-user-center-web/vehicle/vehicleExam", "token", "carId", "type", "sign", "signCode", "key"),//车辆检测
    CarExaminationIsOnlineBeen(80, "/iov-user-center-web/vehicle/isOnline", "token", "vehicleId", "sign", "signCode", "key"),//车辆是否在线
    LoginEngineBeen(44, "/UserApi/IMEILogin", "TerminalId"),//华为,小米推送登录
    CardPackageDetailsBeen(103, "/PromotionApi/CardPackage", "TerminalId", "PageSize", "PageId"),//卡包信息详情
    MaintainRecordBeen(104, "/PromotionApi/RepairList", "TerminalId", "VehicleId"),//维修记录详情
    RepairArchivesBeen(105, "/PromotionApi/RepairExperience", "OrderId", "QueryMode"),//维修档案详情
    SetEnterpriseCodeBeen(113, "/VehicleApi/GetCorporationCode", "CodeExt"),//设置车厂代码
    RefuelingTreasureBeen(135, "/PromotionApi/AppVisit", "TerminalId", "CorpId", "AppCode"),//加油宝
    VINVerifyBeen(144, "/iov-user-center-web/vehicle/existVehicleNum", "vehicleNum", "token", "sign", "signCode", "key"),//车牌验证
    FindPasswordBeen(19, "/UserApi/FindPasswd", "Phone", "Licenseplate", "Vin", "Type"),//找回密码
    UserAvatarBeen(21, "/UserApi/CameraSetting", "TerminalId", "Content"),//上传修改头像
    FourSMaintenanceAppointmentBeen(22, "/UserApi/GetAppointment", "TerminalId"),//获取维修预约设置
    ViolationQueryResultsBeen(26, "/iov-user-center-web/violation/query", "token", "licenseplate", "cityCode", "type", "vin", "engineNo", "sign", "signCode", "key"),//违章查询
    ViolationQueryResultsPushBeen(112, "/iov-user-center-web/violation/licenseplateQuery", "token", "licenseplate", "sign", "signCode", "key"),//按车牌号查询违章
    UserExistBeen(28, "/UserApi/CheckUser", "Phone", "AppCode", "Platform"),//用户是否存在
    CertificateVoucherListBeen(33, "/iov-user-center-web/UserApi/BillsExchanges", "token", "PageSize", "PageIndex", "sign", "signCode", "key"),//获取积分(兑换券)记录
    CashVoucherListBeen(34, "/UserApi/CashVolumes", "TerminalId", "PageSize", "PageIndex"),//获取获取卡券记录
    ChatServiceListBeen(36, "/UserApi/ChatServices", "TerminalId"),//获取聊天的门店列表
    MessageCenterListBeen(38, "/iov-user-center-web/UserApi/MessageRecords", "token", "findTime", "sign", "signCode", "key"),//获取消息记录(消息中心)
    FourSAdvisoryHotlineSortBeen(51, "/iov-user-center-web/manager/tags", "token", "sign", "signCode", "key"),//4S店报案热线联系人分类
    HotTelephoneBeen(57, "/VehicleApi/ServiceTelephone", "AppCode"),//热线电话
    StartAppImgBeen(81, "/iov-user-center-web/PromotionApi/GetStartAnimation", "token", "type", "sign", "signCode", "key"),//启动图片
    AppUpgrateBeen(88, "/iov-user-center-web/manager/upgrade", "token", "platform", "sign", "signCode", "key"),//程序升级
    FindPasswdBeen(137, "/PromotionApi/PhoneAPPGPS", "TerminalId", "Longitude", "Latitude", "Mileage", "Speed", "UploadTime", "Position", "Kind"),//手机端行程位置
    /**
     * Every Null-prefixed constant without the _Uc suffix resolves its result class through this
     * constant's name. Its empty sub-URL also sends getHttpInfoASCII and getHttpInfoASCIIMD5 down
     * their encoded branch.
     */
    NullDataBeen(0, ""),
    NullUserRegist(18, "/UserApi/UserRegist", "UserName", "Password", "Phone", "AppCode", "CorporationCode", "Platform"),//用户注册
    NullAppointment(20, "/UserApi/Appointment", "TerminalId", "Type", "AppointTime", "VehiclId", "CorporationId"),//设置维修预约
    NullVerificationCode(23, "/UserApi/VerificationCode", "Phone", "Content", "Type", "AppName"),//获取验证码
    NullCancelAppointment(24, "/UserApi/CancelAppointment", "TerminalId"),//取消门店预约
    NullChangePasswd(29, "/UserApi/ChangePasswd", "UserId", "NewPwd", "OldPwd"),//修改密码
    NullDeleteMessage(40, "/UserApi/DeleteMessage", "TerminalId", "MessageId"),//删除消息中心中的消息
    NullUserInfoChang(35, "/UserApi/UserInfoChang", "TerminalId", "Type", "Data"),//用户信息修改
    NullLogOut(41, "/UserApi/LogOut", "TerminalId"),//注销登录
    NullCheckLogin(42, "/UserApi/CheckLogin", "TerminalId"),//检查连接
    NullSet4SShop(46, "/UserApi/ChangeCorporation", "TerminalId", "CorporationCode"),//设置绑定的4S服务门店
    NullAddCar(43, "/iov-user-center-web/vehicle/addVehicle", "token", "carType", "carNumber", "frame", "engine", "sign", "signCode", "key"),//我的车辆档案补充信息
    NullTerminalGPS(64, "/VehicleApi/TerminalGPS", "TerminalId", "Longitude", "Latitude"),//上传终端经纬度
    NullChangeDrivingLicense(67, "/VehicleApi/ChangeDrivingLicense", "TerminalId", "ExpireDate"),//修改车辆年检信息
    NullBindingDevice(68, "/iov-user-center-web/vehicle/bindingDevice", "token", "carId", "equipmentId", "sign", "signCode", "key"),//绑定设备
    NullUnbindingDevice(69, "/iov-user-center-web/vehicle/unbindingDevice", "token", "carId", "Password", "sign", "signCode", "key"),//解绑设备
    NullDelCar(73, "/iov-user-center-web/vehicle/deleteVehicle", "token", "carId", "sign", "signCode", "key"),//删除车辆
    NullVerifyLogin(100, "/PromotionApi/CheckTerminalPwdSts", "TerminalId", "Password"),//检测终端密码状态
    NullRescueLog(54, "/iov-user-center-web/VehicleApi/RescueLog", "token", "Longitude", "Latitude", "Address", "ContactPhone", "RescuePhone", "sign", "signCode", "key"),//车辆管理救援记录创建
    NullDeleteHistoricalTrackGPS(99, "/iov-user-center-web/0x12/0x63", "token", "carId", "tripID", "sign", "signCode", "key"),//删除历史轨迹gps
    NullSaveGPS(101, "/iov-user-center-web/gps/coord.action", "token", "vid", "lng", "lat", "distance", "speed", "gpsTime", "type", "position", "lsys", "sign", "signCode", "key"),//保存车辆位置
    NullFollowSaveGPS(133, "/PromotionApi/TransferGpsCoordinate", "TerminalId", "VehicleId", "GpsCoordinate"),//车辆跟随，保存GPS
    NullSaveGPSState(134, "/PromotionApi/TravelState", "VehicleId", "TerminalId", "StartTime", "EndTime", "Mileage", "OilMass", "IsFault", "location", "EndLongitude", "EndLatitude", "TraveState"),//行程状态
    NullPhoneSaveGPS(136, "/PromotionApi/PhoneGPS", "Longitude", "Latitude", "Mileage", "Speed", "UploadTime"),//手机端信息上传
    NullBoundCars(145, "/iov-user-center-web/vehicle/bindVehicle", "token", "vehicleNum", "vin", "sign", "signCode", "key"),//绑定车辆
    NullUpdatePushNO(146, "/iov-user-center-web/PromotionApi/UpdatePushNO", "IMEI", "AppCode", "Platform", "PushNo", "sign", "signCode", "key"),//更新推送ID
    NullSaveCarsReminders(147, "/iov-user-center-web/vehicle/saveMaintenanceInfo", "token", "licenseplate", "maintainDate", "mileage", "insuranceDate", "inspectionDate", "sign", "signCode", "key"),//保存车辆提醒
    NullSaveCarRecordInformation(148, "/iov-user-center-web/0x12/0x3A", "token", "carId", "carNumber", "carType", "PurchaseDate", "carFrame", "carEngine", "RegistrationDate", "sign", "signCode", "key"),//保存车辆档案
    NullAddMyPersonalProfileAddress(65, "/VehicleApi/AppendAddress", "TerminalId", "Contact", "Phone", "Area", "Address", "Zip", "Type"),//配送地址添加,修改
    NullFeedBack(106, "/UserApi/FeedBack", "TerminalId", "Content"),//意见反馈
    /**
     * This constant and AppFrameResponse are the only ones whose result class is looked up in the
     * response package by getClassType.
     */
    GlobalSetting(0, "/iov-appframe-web/home/globalSetting.json", "companyCode", "verifyKey", "platform", "sign", "terminal"),//首页Menu
    AppFrameResponse(0, "/iov-appframe-web/home/page.json", "companyCode", "verifyKey", "platform", "sign", "terminal"),//首页Menu

    /**
     * Shares its encoding key with UserLoginBeen. In both, the value at index 1 is flagged and the
     * value at index 8 goes through getHttpInfoASCII.
     */
    Login_Uc(17, "/iov-user-center-web/login.action", "username", "password", "appId", "loginType", "registrationId", "systemType", "sim", "companyCode", "appVersion", "imei", "sign", "signCode", "key"),
    GetValidateCode_Uc(18, "/iov-user-center-web/get_validate_code.action", "phone", "appName", "companyCode", "valiType", "sign", "signCode", "key"),
    /**
     * Takes a single value and has no signCode or key name, so getHttpInfoValuePairs passes it
     * through unchanged, and the default branch sends it as a plain request.
     */
    UploadFile_Uc(18, "/iov-user-center-web/commons-upload/upload.frm", "file"),
    GetBaseUserInformation_Uc(18, "/iov-user-center-web/base_user_info.action", "uid", "token", "sign", "signCode", "key"),
    GetDetailUserInformation_Uc(18, "/iov-user-center-web/detail_user_info.action", "uid", "sign", "signCode", "key", "token"),
    CheckUser_Uc(18, "/iov-user-center-web/check_user.action", "username", "sign", "signCode", "key"),


    NullBindDevice(18, "/iov-user-center-web/member/deviceBand", "token", "deviceCode", "sign", "signCode", "key"),
    /**
     * Every constant that both starts with Null and ends with _Uc resolves its result class
     * through this constant's name in the user package.
     */
    NullBaseResponse_Uc(0, ""),
    NullRegister_Uc(18, "/iov-user-center-web/register.action", "username", "password", "phone", "appId", "systemType", "email", "validateCode", "companyCode", "sign", "signCode", "key"),
    NullUpdateMenberBase_Uc(18, "/iov-user-center-web/member/updateMenberBase.action", "uid", "name", "nickname", "avatar", "sex", "birthday", "mobile", "email", "wechat", "token", "sign", "signCode", "key"),
    NullModifyPwd_Uc(18, "/iov-user-center-web/member/modifypwd.action", "token", "oldpwd", "newpwd", "userName", "type", "sign", "signCode", "key", "companyCode"),
    NullUpdateIntegral_Uc(18, "/iov-user-center-web/member/updateIntegral.action", "token", "memberId", "integralType", "operationType", "integral", "remark", "sign", "signCode", "key", "companyCode"),
    NullFindPwd_Uc(18, "/iov-user-center-web/member/findpwd.action", "appName", "findPwdType", "email", "mobile", "newPwd", "verifyCode", "type", "companyCode", "sign", "signCode", "key"),
    NullUserLogout_Uc(18, "/iov-user-center-web/user_logout.action", "token", "uid", "sign", "signCode", "key"),
    NullUpdateToken_Uc(18, "/iov-user-center-web/update_token.action", "token", "sign", "signCode", "key"),
    ;

    /**
     * Returned to BestDao as the sub-function number. Several constants share a value, so the
     * number alone does not identify an endpoint.
     */
    final int mSubFunctionNumber;
    final String subUrlStr;
    /**
     * Names of the values callers pass, in the same positions. getHttpInfoValuePairs matches on
     * these names to replace the signCode and key values.
     */
    final String[] argsName;
    /**
     * Last result for this constant, kept for the life of the enum and shared by every caller. It
     * is written by the success callback, requestBeen and selectCache, and cleared by deleteCache
     * and cleanAllBeen.
     */
    BestBeen mBeen;

    Impl(int subFunctionNumber, String subUrlStr, String... argsName) {
        this.mSubFunctionNumber = subFunctionNumber;
        this.subUrlStr = subUrlStr;
        this.argsName = argsName;
    }

    /**
     * Clears only the in-memory results. Rows stored through HttpCacheDao stay, so selectCache can
     * still find them afterwards.
     */
    public static void cleanAllBeen() {
        for (Impl aImpl : Impl.values()) {
            aImpl.mBeen = null;
        }
    }

    /**
     * Builds a one-off DAO bound to this constant. A null callback is allowed, as requestCache
     * passes one; the wrapper then only records the result.
     */
    private BestDao createDao(final ResponseCallback callback, final String... args) {

        ResponseCallback back = new ResponseCallback() {

            @Override
            public void onSuccess(Response<BestBeen> response) {
                // Stores the result before the caller's callback runs, so a callback that reads
                // getBeen or getData already sees the new response.
                mBeen = response.data;
                // These three endpoints yield a UserLoginBeen-shaped result (see getClassType), so
                // their response also becomes UserLoginBeen's result and later reads of the login
                // data see it.
                if (Impl.this == AnonymousUserLogin || Impl.this == UserActivationBeen || Impl.this == LoginEngineBeen) {
                    UserLoginBeen.mBeen = response.data;
                }
                if (callback != null) {
                    // An exception thrown by the caller's callback is printed and swallowed, so it
                    // never reaches BestDao and cannot undo the mBeen update above.
                    try {
                        callback.onSuccess(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(Response<BestBeen> response) {
                if (callback != null) {
                    try {
                        callback.onFailed(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        return new BestDao(Impl.this, back) {

            @Override
            protected int getSubFunctionNumber() {
                return mSubFunctionNumber;
            }

            @Override
            protected int getMainFunctionNumber() {
                // The two history-track reads and the history-track delete report main function
                // number 18; every other constant reports 17.
                return Impl.this == HistoricalTrackListBeen || Impl.this == HistoricalTrackGPSBeen || Impl.this == NullDeleteHistoricalTrackGPS ? 18 : 17;
            }

            @Override
            protected Type getType() {
                return getClassType();
            }

            @Override
            protected List<RequestHeader> getHttpInfoValuePairs() {
                // Builds the value array sent in argsName order. Values beyond what the caller
                // passed become empty strings.
                int length = args.length;
                // callers may omit the trailing sign, signCode and key values
                if (argsName.length - length == 3) {
                    // Example: MyFourSBeen names token, sign, signCode and key. A caller passing
                    // only a token gets length 4: token, an empty sign, and the two fixed values
                    // written below.
                    length += 3;
                }
                String[] argss = new String[length];
                for (int i = 0; i < argss.length; i++) {
                    // A missing or null value becomes an empty string.
                    argss[i] = i <= args.length - 1 ? args[i] != null ? args[i] : "" : "";
                    // Matched by name, not by position, so any value a caller passes in the
                    // signCode or key slot is always overwritten with the fixed constant.
                    if ("signCode".equals(argsName[i])) {
                        argss[i] = "007";
                    }
                    if ("key".equals(argsName[i])) {
                        argss[i] = "YOUR_API_KEY";
                    }
                }
                return getHttpInfoValuePairsForArray(argss);
            }
        };
    }

    /**
     * Resolves the result class by package plus constant name. The checks run in order, and the
     * combined Null/_Uc test must come before the plain Null test. For example, NullModifyPwd_Uc
     * maps to the user package's NullBaseResponse_Uc, NullLogOut to NullDataBeen, and Login_Uc to
     * the user package's Login_Uc. If the class cannot be loaded, the exception is printed and
     * BestBeen's type is returned instead.
     */
    final Type getClassType() {
        try {
            Log.e("getClassType", name());
            if (name().startsWith("Null") && name().endsWith("_Uc")) {
                return Class.forName("talvifen.core.entity.user" + "." + NullBaseResponse_Uc.name());
            }
            if (name().startsWith("Null")) {
                return Class.forName("talvifen.core.entity.been" + "." + NullDataBeen.name());
            } else if (this == AnonymousUserLogin || this == UserActivationBeen || this == LoginEngineBeen) {
                return Class.forName( "talvifen.core.entity.been" + "." + UserLoginBeen.name());
            } else if (this == AppFrameResponse || this == GlobalSetting) {
                return Class.forName("talvifen.core.entity.response" + "." + name());
            } else if (this == Login_Uc || name().endsWith("_Uc")) {
                return Class.forName("talvifen.core.entity.user" + "." + name());
            }
            return Class.forName("talvifen.core.entity.been" + "." + name());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new TypeToken<BestBeen>() {
        }.getType();
    }


    /**
     * Unchecked cast of the stored result, with no request. A caller asking for the wrong type
     * gets a ClassCastException at its own assignment.
     */
    public <T> T getBeen() {
        return (T) mBeen;
    }

    public List<?> getList() {
        // Returns null when nothing is stored yet; otherwise returns whatever list the stored
        // result carries.
        return mBeen != null ? mBeen.getData() : null;
    }

    public <T> T getData() {
        return getData(0);
    }


    public <T> T getData(int position) {
        List<?> lists = getList();
        // Returns null when there is no list or the position is past its end. A negative position
        // is not checked and makes List.get throw.
        return lists != null && position < lists.size() ? (T) lists.get(position) : null;
    }

    public <T> T requestData(ResponseCallback callback) {
        // Uses the first logged-in user's terminal id as the only value, so
        // CoreConfig.listUserLoginData must hold at least one entry or get(0) throws.
        return requestData(callback, CoreConfig.listUserLoginData.get(0).getTerminalid());
    }

    public <T> T requestData(ResponseCallback callback, String... arg) {
        List<?> lists = requestList(callback, arg);
        // Returns the first element, or null when the list is null or empty.
        return lists != null && !lists.isEmpty() ? (T) lists.get(0) : null;
    }


    /**
     * Returns the data list of whatever requestBeen returns, which is the stored result rather
     * than necessarily a fresh one.
     */
    public <T> T requestList(ResponseCallback callback, String... arg) {
        BestBeen been = requestBeen(callback, arg);
        return been != null ? (T) been.getData() : null;
    }

    public <T> T requestList(ResponseCallback callback) {
        return requestList(callback, CoreConfig.listUserLoginData.get(0).getTerminalid());
    }

    public <T extends BestBeen> T requestBeen(ResponseCallback callback, String... arg) {

        // A request through BestDao.requestBeen runs only when nothing is stored yet, or always
        // for MainActivityBeen, and its return value replaces mBeen. Otherwise requestHttp is
        // started and the currently stored result is returned; the success callback replaces it
        // when a response arrives.
        if (mBeen == null || MainActivityBeen == Impl.this) {
            BestDao dao = createDao(callback, arg);
            mBeen = dao.requestBeen();
        } else {
            requestHttp(callback, arg);
        }
        return (T) mBeen;
    }

    public <T extends BestBeen> T requestHttp(ResponseCallback callback, String... arg) {
        // A null or empty value array is replaced by the first logged-in user's terminal id, which
        // requires CoreConfig.listUserLoginData to be non-empty.
        BestDao dao = createDao(callback, arg != null && arg.length != 0 ? arg : new String[]{CoreConfig.listUserLoginData.get(0).getTerminalid()});
        dao.requestHttp();
        // Returns mBeen as it stands after dao.requestHttp returns. This is the new result only if
        // the success callback has already run by then.
        return (T) mBeen;
    }

    public <T extends BestBeen> T requestCache(String... arg) {
        // Passes no callback, so the wrapper never forwards anything. The cache read does not
        // assign mBeen here.
        BestDao dao = createDao(null, arg);
        return dao.getBeenFromCache();
    }



    public <T extends BestBeen> T selectCache(String... arg) {

        // Scans the cache rows stored under this constant's name.
        List<HttpCacheMode> listHttpCacheMode = HttpCacheDao.selectCacheByImpl(name());

        for (HttpCacheMode aHttpCacheMode : listHttpCacheMode) {

            boolean cacheKey = true;
            // A row matches when its key contains every given value as a substring. With no
            // values, the first row matches.
            for (String anArg : arg) {
                if (!aHttpCacheMode.getKey().contains(anArg)) {
                    cacheKey = false;
                    break;
                }
            }

            if (cacheKey) {
                // The first matching row is parsed into this constant's result class and also
                // becomes the stored result. When no row matches, null is returned and mBeen keeps
                // its old value.
                mBeen = BestBeenHelper.parseJson(getClassType(), aHttpCacheMode.getValue());
                return (T) mBeen;
            }
        }
        return null;
    }


    public int deleteCache() {
        // Drops the in-memory result and deletes this constant's cache rows, returning what
        // HttpCacheDao.deleteByImpl returns.
        mBeen = null;
        return HttpCacheDao.deleteByImpl(name());
    }

    public <T extends BestBeen> T requestBeen(ResponseCallback callback) {
        // Same terminal-id default as the no-argument requestData and requestList, with the same
        // non-empty requirement on CoreConfig.listUserLoginData.
        return requestBeen(callback, CoreConfig.listUserLoginData.get(0).getTerminalid());
    }

    final List<RequestHeader> getHttpInfoValuePairsForArray(String... args) {
        // Chooses a per-endpoint key whose two-bit fields select the encoding of each value.
        // Constants not listed send every value as a plain request.
        switch (this) {
            case UserLoginBeen:
            case Login_Uc:
                return getHttpInfoValuePairs(0x00020004, args);
            case UserActivationBeen:
                return getHttpInfoValuePairs(0x00000004, args);
            case VINVerifyBeen:
                return getHttpInfoValuePairs(0x00000002, args);
            case FindPasswordBeen:
                return getHttpInfoValuePairs(0x00000008, args);
            case UserAvatarBeen:
            case NullFeedBack:
                return getHttpInfoValuePairs(0x00000008, args);
            case ViolationQueryResultsBeen://违章查询
            case ViolationQueryResultsPushBeen://违章推送服务
            case NullBoundCars:
            case NullSaveCarsReminders:
                return getHttpInfoValuePairs(0x00000008, args);
            case NullUserRegist:
                return getHttpInfoValuePairs(0x00000004, args);
            case NullVerificationCode:
                return getHttpInfoValuePairs(0x00000080, args);
            case NullChangePasswd:
                return getHttpInfoValuePairs(0x00000014, args);
            case NullUserInfoChang:
                return getHttpInfoValuePairs(0x00000020, args);
            case NullAddCar:
            case NullSaveCarRecordInformation:
                return getHttpInfoValuePairs(0x00000020, args);
            case NullUnbindingDevice:
                return getHttpInfoValuePairs(0x00000010, args);
            case NullVerifyLogin:
            case NullRegister_Uc:
                return getHttpInfoValuePairs(0x00000004, args);
            case NullAddMyPersonalProfileAddress:
                // 0x288 has bits 3, 7 and 9 set, so fields 1, 3 and 4 equal 2 and all others 0.
                // Contact, Area and Address go through getHttpInfoASCII; TerminalId, Phone, Zip
                // and Type stay plain.
                return getHttpInfoValuePairs(0x00000288, args);
            case NullBindDevice:
                return getHttpInfoValuePairs(0x00000100, args);
            case NullFindPwd_Uc:
                return getHttpInfoValuePairs(0x00000100, args);
            default:
                return getHttpInfoValuePairs(args);
        }
    }

    /**
     * Default encoding: one plain request per value, in order.
     */
    private List<RequestHeader> getHttpInfoValuePairs(String... args) {

        List<RequestHeader> list = new ArrayList<>();

        for (String arg : args) {
            list.add(RequestFactory.createPlainRequest(arg));
        }

        return list;
    }

    // every argument takes two bits of key, lowest first, choosing how it is encoded
    private List<RequestHeader> getHttpInfoValuePairs(int key, String... args) {
        List<RequestHeader> list = new ArrayList<>();
        RequestHeader mRequestHeader;
        for (String arg : args) {
            // Field 0 gives a plain request, 1 a flagged request, 2 goes through getHttpInfoASCII,
            // and 3 through getHttpInfoASCIIMD5.
            if ((key & 3) == 0) {
                mRequestHeader = RequestFactory.createPlainRequest(arg);
            } else if ((key & 3) == 1) {
                mRequestHeader = RequestFactory.createFlaggedRequest(arg, true);
            } else if ((key & 3) == 2) {
                mRequestHeader = getHttpInfoASCII(arg);
            } else if ((key & 3) == 3) {
                mRequestHeader = getHttpInfoASCIIMD5(arg);
            } else {
                mRequestHeader = null;
            }
            list.add(mRequestHeader);
            // Shifts the next argument's field into the low bits. Once the key runs out of set
            // bits, all remaining values are plain.
            key >>= 2;
        }
        return list;
    }

    private RequestHeader getHttpInfoASCIIMD5(String arg) {
        // The createRequest branch is taken when BestDao.HTTP_C is set or the sub-URL is empty;
        // otherwise the value is URL-encoded as UTF-8 and sent flagged.
        if ((BestDao.HTTP_C && (this != AppFrameResponse || this != GlobalSetting)) || "".equals(subUrlStr)) {
            return RequestFactory.createRequest(arg, true, true);
        } else {
            try {
                return RequestFactory.createFlaggedRequest(URLEncoder.encode(arg, "UTF-8"), true);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Reached only when the UTF-8 encoding throws. The null is then added to the list like any
        // other entry.
        return null;
    }

    private RequestHeader getHttpInfoASCII(String arg) {

        // Uses createEncodedRequest when BestDao.HTTP_C is set or the sub-URL is empty; otherwise
        // the value is URL-encoded as UTF-8 and sent as a plain request.
        if (BestDao.HTTP_C || "".equals(subUrlStr)) {
            return RequestFactory.createEncodedRequest(arg, true);
        } else {
            try {
                return RequestFactory.createPlainRequest(URLEncoder.encode(arg, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
