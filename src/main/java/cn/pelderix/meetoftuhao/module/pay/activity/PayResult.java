/*
 * Parses the raw result string returned by the payment SDK into status, memo and result fields.
 * The constructor splits the string on a decoded separator. For each piece that starts with one of
 * three decoded prefixes, parseValue cuts out the matching value. A field with no matching piece
 * stays null.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;

public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        // Null or empty input leaves all three fields null.
        if (TextUtils.isEmpty(rawResult))
            return;
        String[] resultParams = rawResult.split(StringDecoder.decode(""));
        for (String resultParam : resultParams) {
            // The three checks are independent. A later piece with the same prefix overwrites the
            // value taken from an earlier one.
            if (resultParam.startsWith(StringDecoder.decode(""))) {
                resultStatus = parseValue(resultParam, StringDecoder.decode(""));
            }

            if (resultParam.startsWith(StringDecoder.decode(""))) {
                memo = parseValue(resultParam, StringDecoder.decode(""));
            }

            if (resultParam.startsWith(StringDecoder.decode(""))) {
                result = parseValue(resultParam, StringDecoder.decode(""));
            }
        }
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + resultStatus + StringDecoder.decode("") + result + StringDecoder.decode("") + memo + StringDecoder.decode("");
    }

    private String parseValue(String raw, String name) {
        String prefix = name + StringDecoder.decode("");
        int start_Index = raw.indexOf(prefix);
        // The value runs from just after the first occurrence of name plus suffix to the last
        // occurrence of the closing marker. If either is absent, the indices fall out of range and
        // substring throws.
        return raw.substring(prefix.length() + start_Index, raw.lastIndexOf(StringDecoder.decode("")));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * @return the result
     */
    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
