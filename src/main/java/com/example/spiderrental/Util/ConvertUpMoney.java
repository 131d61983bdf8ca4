/*
 * Parses and rounds the amount to fen, then splits the whole yuan into four-digit groups read from
 * 万亿 down. Each group is written with 拾/佰/仟 inside and its group mark after, then 元 and either the
 * jiao/fen part or 整 are added. One flag, zero, carries a pending 零 across zero digits and whole
 * zero groups. A run of zeros therefore writes one 零, and trailing zeros write none.
 */
package com.example.spiderrental.Util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Amounts in Chinese capital numerals, as written on contracts: "1005.5" gives 壹仟零伍元伍角. */
public class ConvertUpMoney {
    private static final String[] DIGIT = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    private static final String[] IN_GROUP = {"", "拾", "佰", "仟"};
    private static final String[] GROUP = {"", "万", "亿", "万亿"};

    /** Rounded to fen; "" for text that is not an amount from 0 up to 10^16 yuan. */
    public static String toChinese(String money) {
        BigDecimal amount;
        try {
            // Rounds HALF_UP to two places: "12.345" becomes 12.35.
            amount = new BigDecimal(money.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return "";
        }
        // 10^16 is where the 万亿 group would need a fifth digit, so 9999999999999999.99 is the
        // largest amount accepted.
        if (amount.signum() < 0 || amount.compareTo(BigDecimal.TEN.pow(16)) >= 0) {
            return "";
        }
        // Example: 1005.50 gives fen 100550, yuan 1005, jiao 5, cent 0.
        long fen = amount.movePointRight(2).longValue();
        long yuan = fen / 100;
        int jiao = (int) (fen / 10 % 10);
        int cent = (int) (fen % 10);
        StringBuilder sb = new StringBuilder();
        boolean zero = false;
        for (int g = GROUP.length - 1; g >= 0; g--) {
            int group = (int) (yuan / (long) Math.pow(10000, g) % 10000);
            if (group == 0) {
                // A zero group leaves a pending 零 only if something was written above it, so
                // leading empty groups write nothing. Example: 100000005 reads 壹亿零伍.
                zero = sb.length() > 0;
                continue;
            }
            // A group below 1000 after a written group begins with a zero digit, so one 零 goes
            // first: 10005 reads 壹万零伍.
            if (zero || (sb.length() > 0 && group < 1000)) {
                sb.append(DIGIT[0]);
            }
            zero = false;
            boolean started = false;
            for (int p = 3; p >= 0; p--) {
                int d = (int) (group / Math.pow(10, p) % 10);
                if (d == 0) {
                    // A zero digit sets the pending 零 only after a non-zero digit in this group:
                    // 1005 reads 壹仟零伍, and 1500 reads 壹仟伍佰 with nothing trailing.
                    zero = started;
                } else {
                    sb.append(zero ? DIGIT[0] : "").append(DIGIT[d]).append(IN_GROUP[p]);
                    zero = false;
                    started = true;
                }
            }
            zero = false;
            sb.append(GROUP[g]);
        }
        // 元 appears only when there are yuan, so 0.5 reads 伍角.
        if (yuan > 0) {
            sb.append("元");
        }
        if (jiao == 0 && cent == 0) {
            return yuan > 0 ? sb.append("整").toString() : "零元整";
        }
        if (jiao > 0) {
            sb.append(DIGIT[jiao]).append("角");
        } else if (yuan > 0) {
            sb.append(DIGIT[0]);
        }
        if (cent > 0) {
            sb.append(DIGIT[cent]).append("分");
        }
        return sb.toString();
    }
}
