/*
 * Maps numeric status codes to ResultStatus objects and packs a type number into the single byte
 * used in acknowledgement frames.
 */
package talvifen.core.net.soket.status;

import talvifen.core.net.soket.entity.ResultStatus;

public final class ResponseFactory {
    private static byte[] emptyBytes = new byte[0];

    /**
     * Codes 0 to 14 give a result whose code equals the argument, and only 6 has a non-empty
     * message. Any other value skips every case and leaves code 0 with a null message, so
     * createStatus(20) has the same code as a success.
     */
    public static ResultStatus createStatus(int status) {
        ResultStatus result = new ResultStatus();
        switch (status) {
            case 0:
                result.code = 0;
                result.message = "";
                break;
            case 1:
                result.code = 1;
                result.message = "";
                break;
            case 2:
                result.code = 2;
                result.message = "";
                break;
            case 3:
                result.code = 3;
                result.message = "";
                break;
            case 4:
                result.code = 4;
                result.message = "";
                break;
            case 5:
                result.code = 5;
                result.message = "";
                break;
            case 6:
                result.code = 6;
                result.message = "用户名或密码错误";
                break;
            case 7:
                result.code = 7;
                result.message = "";
                break;
            case 8:
                result.code = 8;
                result.message = "";
                break;
            case 9:
                result.code = 9;
                result.message = "";
                break;
            case 10:
                result.code = 10;
                result.message = "";
                break;
            case 11:
                result.code = 11;
                result.message = "";
                break;
            case 12:
                result.code = 12;
                result.message = "";
                break;
            case 13:
                result.code = 13;
                result.message = "";
                break;
            case 14:
                result.code = 14;
                result.message = "";
                break;
        }
        return result;
    }

    /**
     * Keeps only the low 8 bits: 5 becomes {0x05}, 300 becomes {44} and -1 becomes {(byte) 0xFF}.
     */
    public static byte[] toByteArray(int value) {
        return new byte[]{(byte) value};
    }
}
