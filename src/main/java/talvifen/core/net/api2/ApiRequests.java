/*
 * Exposes one static method per server call, and each forwards its callback and string arguments
 * unchanged, in the same order, to requestHttp on a member of Impl. The methods return nothing, so
 * results can reach the caller only through that callback. Instances act as callbacks themselves:
 * onSuccess reads the response code and sends the response to the parent's success path only for
 * code "0", and to the failure path otherwise.
 */
package talvifen.core.net.api2;

import talvifen.core.entity.dao.Impl;
import talvifen.core.net.api.ResponseCallback;
import talvifen.core.net.request.BaseRequest;
import talvifen.core.net.response.Response;

public abstract class ApiRequests extends BaseRequest {
    /**
     * All the arguments are Strings, so the compiler cannot catch a swapped order; each call must
     * list them exactly as the matching requestHttp expects.
     */
    public static void requestHomeMovingPicture(ResponseCallback target, String vVoucherCode) {
        Impl.HomeMovingPictureBeen.requestHttp(target, vVoucherCode);
    }

    public static void requestChangePasswd(ResponseCallback target, String fromat, String data) {
        Impl.NullChangePasswd.requestHttp(target, fromat, data);
    }

    public static void requestVerificationCode(ResponseCallback target, String fromat, String data, String sign, String customerKey) {
        Impl.NullVerificationCode.requestHttp(target, fromat, data, sign, customerKey);
    }

    public static void requestUserRegist(ResponseCallback target, String fromat, String data, String sign, String customerKey, String headImg, String recommendKey) {
        Impl.NullUserRegist.requestHttp(target, fromat, data, sign, customerKey, headImg, recommendKey);
    }

    public static void requestFindPassword(ResponseCallback target, String fromat, String data, String sign, String customerKey) {
        Impl.FindPasswordBeen.requestHttp(target, fromat, data, sign, customerKey);
    }

    public static void requestFourSShopList(ResponseCallback target, String fromat, String data) {
        Impl.FourSShopListBeen.requestHttp(target, fromat, data);
    }

    public static void requestUserExist(ResponseCallback target, String fromat, String data, String sign) {
        Impl.UserExistBeen.requestHttp(target, fromat, data, sign);
    }

    public static void requestMyCarRecordList(ResponseCallback target, String fromat) {
        Impl.MyCarRecordListBeen.requestHttp(target, fromat);
    }

    public static void requestMyCarRecordDetails(ResponseCallback target, String fromat, String data) {
        // Unlike requestMyCarRecordList, this adds a fixed empty string as a fourth argument, so
        // callers pass only format and data.
        Impl.MyCarRecordDetailsBeen.requestHttp(target, fromat, data, "");
    }
    public static void requestAppointment(ResponseCallback target, String fromat, String data, String sign,String upkeepId,String customerName) {
        Impl.NullAppointment.requestHttp(target, fromat,data,sign,upkeepId,customerName);
    }

    /**
     * No format or sign argument is taken here, unlike the account and appointment calls above.
     */
    public static void requestCancelAppointment(ResponseCallback responseCallback, String data) {
        Impl.NullCancelAppointment.requestHttp(responseCallback, data);
    }

    public static void requestCarManagerRemindAdvisory(ResponseCallback responseCallback, String data) {
        Impl.CarManagerRemindAdvisoryBeen.requestHttp(responseCallback, data);
    }

    public static void requestStartAppImg(ResponseCallback target, String data, String sCustomerCode) {
        Impl.StartAppImgBeen.requestHttp(target, data, sCustomerCode);
    }

    /**
     * Paging values travel as strings, as given; no conversion or range check happens here.
     */
    public static void requestCertificateVoucherList(ResponseCallback target, String data, String page, String size) {
        Impl.CertificateVoucherListBeen.requestHttp(target, data, page, size);
    }

    public static void requestCashVoucherList(ResponseCallback target, String data, String page, String size) {
        Impl.CashVoucherListBeen.requestHttp(target, data, page, size);
    }

    /**
     * Seven arguments are passed: plateNo and carStyleId come before the paging pair, and from
     * goes last.
     */
    public static void requestViolationQueryResults(ResponseCallback target, String data, String plateNo,String carStyleId, String page, String size, String from) {
        Impl.ViolationQueryResultsBeen.requestHttp(target, data, plateNo,carStyleId, page, size, from);
    }

    public static void requestMessageCenterList(ResponseCallback target, String data, String reamindId) {
        Impl.MessageCenterListBeen.requestHttp(target, data, reamindId);
    }

    public static void requestUserAvatar(ResponseCallback responseCallback, String data, String fileList) {
        Impl.UserAvatarBeen.requestHttp(responseCallback, data, fileList);
    }

    public static void requestUserInfoChange(ResponseCallback responseCallback, String format, String data, String sign) {
        Impl.NullUserInfoChang.requestHttp(responseCallback, format, data, sign);
    }

    public static void requestHotTelephone(ResponseCallback responseCallback, String data) {
        Impl.HotTelephoneBeen.requestHttp(responseCallback, data);
    }

    public static void requestRescueLog(ResponseCallback target, String fromat, String data, String sign, String sId, String current, String gpsCode) {
        Impl.NullRescueLog.requestHttp(target, fromat, data, sign, sId, current, gpsCode);
    }

    public static void requestAppUpgrade(ResponseCallback responseCallback, String data, String platform) {
        Impl.AppUpgrateBeen.requestHttp(responseCallback, data, platform);
    }

    /**
     * Binding and unbinding take the same three arguments and differ only in the Impl member used.
     */
    public static void requestBindingDevice(ResponseCallback target, String data, String sign, String model) {
        Impl.NullBindingDevice.requestHttp(target, data, sign, model);
    }

    public static void requestUnbindingDevice(ResponseCallback target, String data, String sign, String model) {
        Impl.NullUnbindingDevice.requestHttp(target, data, sign, model);
    }

    /**
     * A reply counts as success only when code equals "0" exactly; "1", "" or " 0" all go to
     * onFailed, and a null code throws NullPointerException before either branch runs.
     */
    @Override
    public void onSuccess(Response response) {
        // Collapses the code to 0 or 1 so the switch has just two outcomes; for example "0" gives
        // 0 and "404" gives 1.
        int key = response.code.equals("0")?0:1;
        switch (key) {
            case 0:
                super.onSuccess(response);
                break;
            default:
                super.onFailed(response);
                break;
        }
    }
}
