/*
 * Checks a mainland ID number in a fixed order and returns VALID or the message for the first rule
 * that fails: length, characters, birth date, region code, then the 18-digit check digit. Later
 * steps index and parse characters that the earlier steps have already vetted, so the order must
 * be kept.
 */
package utils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 大陆身份证号校验（15位或18位）
 */
public class IdCardValidator {

    public static final String VALID = "该身份证有效";

    private static final List<String> PROVINCE_CODES = Arrays.asList(
            "11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33", "34", "35", "36", "37",
            "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64",
            "65", "71", "81", "82", "91");

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    private static final String CHECK_CODES = "10X98765432";

    /**
     * @return VALID, or what is wrong with the number
     */
    public static String validate(String idCard) throws ParseException {
        if (idCard == null || (idCard.length() != 15 && idCard.length() != 18)) {
            return "身份证号码长度应该为15位或18位";
        }
        // Accepts 15 digits, or 17 digits followed by a digit, X or x.
        if (!idCard.matches("\\d{15}|\\d{17}[\\dXx]")) {
            return "身份证号码应该都是数字，18位号码的最后一位可以是X";
        }

        // 15-digit numbers hold a six-digit yyMMdd birth date and are read as 19xx. For example,
        // 110105491231002 gives 19491231.
        String birth = idCard.length() == 18 ? idCard.substring(6, 14) : "19" + idCard.substring(6, 12);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Strict parsing rejects dates such as 19490230 instead of rolling them into March. The
        // ParsePosition overload returns null on failure rather than throwing.
        format.setLenient(false);
        Date birthDate = format.parse(birth, new ParsePosition(0));
        if (birthDate == null || birthDate.after(new Date())) {
            return "身份证生日无效";
        }

        if (!PROVINCE_CODES.contains(idCard.substring(0, 2))) {
            return "身份证地区编码错误";
        }

        // 15-digit numbers carry no check digit, so only 18-digit numbers get the weighted sum.
        if (idCard.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
            }
            // For 11010519491231002X the weighted sum is 167, and 167 % 11 = 2, which selects X
            // from CHECK_CODES. toUpperCase lets a lowercase x pass.
            if (Character.toUpperCase(idCard.charAt(17)) != CHECK_CODES.charAt(sum % 11)) {
                return "身份证校验码错误";
            }
        }
        return VALID;
    }
}
