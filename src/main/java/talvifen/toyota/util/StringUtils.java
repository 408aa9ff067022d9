/*
 * String checks and transforms: emptiness tests, regex-based validation of digits, phone numbers,
 * usernames and passwords, masking, and reducing HTML to plain text. Most validators go through
 * matchesRegex, which returns false for null input instead of throwing.
 */
package talvifen.toyota.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * With the value set here, isValidPassword delegates to isStrongPassword; the lenient 6-24
     * character rule applies only when this is false.
     */
    private static boolean useStrictPassword = true;

    /** null 或者 "" 或者 "null"返回true,其他情况false */
    public static boolean isEmpty(String str) {
        // The "null" check ignores case, so "NULL" and "Null" also count as empty, but a string of
        // spaces does not.
        if (str == null || str.equals("") || str.toLowerCase().equals("null")) {
            return true;
        }
        return false;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isDigits(String str) {
        // matches() must cover the whole string, so "12a" and "" both return false.
        return matchesRegex(str, "[0-9]+");
    }

    public static boolean isPhoneNumber(String phone) {
        // Requires exactly eleven digits starting with 1: "13800000000" passes and "23800000000"
        // fails.
        Pattern pattern = Pattern.compile("^[1][0-9]{10}$");
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }

    public static boolean matchesRegex(String input, String pattern) {
        // The pattern is compiled again on every call.
        return input != null && pattern != null ? Pattern.compile(pattern).matcher(input).matches() : false;
    }

    public static boolean isValidUsername(String username) {
        // A letter or underscore comes first, then 3 to 17 word characters, dots or hyphens, so 4
        // to 18 characters in all: "ab" fails and "a_b.c" passes.
        return matchesRegex(username, "^[a-zA-Z_][\\w.-]{3,17}$");
    }

    public static boolean isValidPassword(String password) {
        return useStrictPassword ? isStrongPassword(password) : matchesRegex(password, "[\\w~@#$]{6,24}$");
    }

    public static boolean isStrongPassword(String input) {
        // The lookaheads reject strings made of only one group or only two of the groups letters,
        // digits and listed symbols. So 8 to 16 characters containing a letter, a digit and one of
        // !@#$%*,.- are required: "Abc12345" fails and "Abc123!x" passes.
        return matchesRegex(input,
            "^(?![a-zA-z]+$)(?!\\d+$)(?![!@#$%*,.-]+$)(?![a-zA-z\\d]+$)(?![a-zA-z!@#$%*,.-]+$)(?![\\d!@#$%*,.-]+$)[a-zA-Z\\d!@#$%*,.-]{8,16}$");
    }

    /**
     * 掩码中间字符串
     */
    public static String maskMiddle(String str) {
        if (str == null || str.length() < 3) {
            throw new StringIndexOutOfBoundsException(str.length());
        }
        // Keeps the first three characters, plus the last two once the length is 6 or more:
        // "13812345678" gives "138***78" and "abcde" gives "abc***".
        String prefix = str.substring(0, 3);
        int length = str.length();
        String suffix = length < 6 ? "" : str.substring(length - 2);
        return prefix + "***" + suffix;
    }

    public static String stripHtml(String htmlString) {
        // textStr stays "" for null or empty input, and also when any step below throws.
        String textStr = "";
        try {
            if (htmlString != null && !"".equals(htmlString)) {
                // 去掉多余的换行键和tab
                htmlString = htmlString.replaceAll("\n", "");
                htmlString = htmlString.replaceAll("\t", "");
                java.util.regex.Pattern p_style;
                java.util.regex.Matcher m_style;
                java.util.regex.Pattern p_html;
                java.util.regex.Matcher m_html;
                java.util.regex.Pattern p_comment;
                java.util.regex.Matcher m_comment;

                // Because \n was removed above, a comment that spanned \n-separated lines now
                // matches this pattern, whose dot does not cross line breaks.
                String sight = "<!--.+?-->";
                p_comment = java.util.regex.Pattern.compile(sight);
                m_comment = p_comment.matcher(htmlString);
                htmlString = m_comment.replaceAll(""); // 过滤注释标签

                // Script and style blocks are removed with their content before the generic tag
                // pass, which would otherwise strip only their tags and leave the code as text.
                java.util.regex.Pattern p_script2 = java.util.regex.Pattern
                    .compile("<[\\s]*?script[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?script[\\s]*?>", java.util.regex.Pattern.CASE_INSENSITIVE);
                java.util.regex.Matcher m_script2 = p_script2.matcher(htmlString);

                htmlString = m_script2.replaceAll(""); // 过滤script标签

                java.util.regex.Pattern p_style2 = java.util.regex.Pattern
                    .compile("<[\\s]*?style[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?style[\\s]*?>", java.util.regex.Pattern.CASE_INSENSITIVE);
                java.util.regex.Matcher m_style2 = p_style2.matcher(htmlString);

                htmlString = m_style2.replaceAll(""); // 过滤style标签

                // 过滤完整的html标签
                p_style = java.util.regex.Pattern.compile("<[^>]+>", java.util.regex.Pattern.CASE_INSENSITIVE);
                m_style = p_style.matcher(htmlString);
                htmlString = m_style.replaceAll("");

                // 过滤未闭合的html标签
                p_html = java.util.regex.Pattern.compile("<[^>]+", java.util.regex.Pattern.CASE_INSENSITIVE);
                m_html = p_html.matcher(htmlString);
                // This catches a "<" left open at the end, e.g. "a<b" becomes "a". Entities such
                // as &amp; are kept.
                htmlString = m_html.replaceAll("");
                textStr = htmlString.trim();
            }
        } catch (Exception e) {
            System.out.println("获取HTML中的text出错:");
            e.printStackTrace();
        }
        return textStr;
    }
}
