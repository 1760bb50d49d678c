/*
 * Static helpers for an Android app that check strings with regexes (phone, password, e-mail, URL
 * schemes, character classes), turn millisecond timestamps into dates, relative labels and
 * durations, scale counts into 万/亿 units, and build colored spans. No state is kept between calls;
 * each method builds its own Pattern, Calendar or formatter, except the shared scheme pattern read
 * by isContainHttps and isHttpUrl. getShortTime and getLangTime rely on calculateDayStatus (and
 * getShortTime also on isSameYear), formatNum hands its result to formatMoney(String), and
 * isHostHttp builds on getHostHttp, which builds on getHost.
 */
package com.renledex.quting.util;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;

import com.renledex.quting.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CMStringFormat {
    /**
     * Millisecond spans; ONE_WAN (10^4) and ONE_YI (10^8) are the unit thresholds read by
     * formatWan and getShowTimes.
     */
    public static final long ONE_MINUTE_MILLIONS = 60 * 1000;
    public static final long ONE_HOUR_MILLIONS = 60 * 60 * 1000;
    private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;
    private static final int ONE_WAN = 10000;
    private static final int ONE_YI = 100000000;

    /**
     * 验证中国国内手机号码
     */
    public static boolean isChinaPhoneNo(String no) {
        // find() with both ^ and $ anchors still needs the whole string to match: a 1 followed by
        // exactly ten digits, eleven characters in all.
        Pattern pattern = Pattern.compile("^(1)\\d{10}$");
        Matcher matcher = pattern.matcher(no);
        return matcher.find();
    }


    /**
     * 将毫秒级时间戳转换成日期
     *
     * @param time
     * @return
     */
    public static String getBirthday(long time) {
        Date date = new Date();
        date.setTime(time);
        // Formats in the device's default time zone, so the same millis can give a different day
        // on another device.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(date);
    }

    public static boolean isCorrectPWD(String pwd) {
        if (TextUtils.isEmpty(pwd))
            return false;
        // The two lookaheads reject strings made only of digits or only of letters, so "123456"
        // and "abcdef" fail while "abc123" passes; only ASCII letters and digits, 6 to 18 long.
        Pattern pattern = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,18}$");
        return pwd.matches(pattern.pattern());
    }

    /**
     * 判断是否包含汉字
     *
     * @param content
     * @return
     */
    public static boolean isContainChinese(String content) {
        // The range is the basic CJK ideograph block; find() returns true on the first such
        // character anywhere in the text.
        Pattern pattern = Pattern.compile("[\u4E00-\u9FA5]");
        Matcher matcher = pattern.matcher(content);
        return matcher.find() ? true : false;
    }

    /**
     * 判断是否包含英文字母
     *
     * @param content
     * @return
     */
    public static boolean isContainEnglish(String content) {
        Pattern pattern = Pattern.compile("[a-zA-Z]");
        Matcher matcher = pattern.matcher(content);
        return matcher.find();
    }

    /**
     * 判断url是否包含Scheme
     *
     * @param content
     * @return
     */

    private final static Pattern ACCEPTED_URI_SCHEMA = Pattern.compile("(?i)((?:http|https|file):\\/\\/|(?:inline|data|about|javascript):)(.*)");

    public static boolean isContainHttps(String content) {
        if (ACCEPTED_URI_SCHEMA.matcher(content).find()) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 删除字符串中的Scheme
     */

    public static String deleteHttps(String content) {

        // Null and "" are returned unchanged.
        if (TextUtils.isEmpty(content)) return content;
        String result = content;
        // Only the scheme prefixes themselves are removed; the rest of the text is kept.
        result = result.replaceAll("(?i)(?:http|https|file):\\/\\/|(?:inline|data|about|javascript):", "");
        return result;

    }

    public static String getUrlByString(String content) {

        // The loop body returns on the first URL found, so only that one is ever returned; null
        // means no match.
        Matcher matcher = Patterns.WEB_URL.matcher(content);
        while (matcher.find()) {
            return matcher.group();
        }

        return null;
    }

    /**
     * 判断是否全是中文
     *
     * @param content
     * @return
     */
    public static boolean isChineseStr(String content) {
        Pattern p = Pattern.compile("[\u4E00-\u9FA5]");

        // Each char is tested alone, so an empty string returns true and any character outside the
        // block, including a space, returns false.
        char[] c = content.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (!p.matcher(String.valueOf(c[i])).matches()) {
                return false;
            }
        }


        return true;
    }

    /**
     * 判断是否全是数字
     */
    public static boolean isAllNumber(String content) {
        // The * quantifier also accepts "", so an empty string returns true here, unlike isNumber.
        Pattern p = Pattern.compile("[0-9]*"); // 验证是否为数字

        return p.matcher(content).matches();
    }

    /**
     * 判断字符串中是否含有数字
     */
    public static boolean hasDigit(String content) {
        // Without DOTALL the dots do not cross line breaks, so this whole-string match only
        // succeeds when the digits and the text around them sit on one line.
        Pattern p = Pattern.compile(".*\\d+.*");
        return p.matcher(content).matches();
    }


    /**
     * 删除字符串中 含有的null字符串
     */
    public static String deleteNull(String content) {
        if (TextUtils.isEmpty(content))
            return content;
        // Every literal "null" is removed, even inside words: "nullable" becomes "able".
        return content.replaceAll("null", "");

    }

    public static String getNowTime() {

        // Two spaces separate the date from the time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
        return format.format(System.currentTimeMillis());
    }


    public static boolean is_alpha(String str) {
        // Case-insensitive, so this gives the same result as isContainEnglish.
        Pattern p = Pattern.compile("(?i)[a-z]");
        Matcher m = p.matcher(str);
        return m.find();
    }

    public static String getPhonePointToShow(String phone) {
        String phoneTemp = phone;
        if (!TextUtils.isEmpty(phoneTemp) && phoneTemp.length() > 10) {
            // Only strings of 11 or more chars are masked: "12345678901" becomes "123****8901",
            // keeping the first three and everything from index 7 on.
            phoneTemp = phoneTemp.substring(0, 3) + "****" + phoneTemp.substring(7);
            return phoneTemp;
        }
        return phone;

    }

    public static boolean isEmpty(String content) {
        // Whitespace-only text also counts as empty.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否为正确的邮箱地址
     *
     * @param email
     * @return
     */
    public static boolean isEmailAddress(String email) {
        Pattern p = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
        Matcher m = p.matcher(email);
        return m.find();
    }

    /**
     * 从银行卡号提取出尾号
     *
     * @param cardNum
     * @return
     */
    public static String formatCardNum(String cardNum, int type) {
        // Empty input shows the placeholder "空"; input of four or more chars keeps its last four,
        // so "6222001234" gives "尾号1234  储蓄卡", and shorter input is kept whole.
        if (TextUtils.isEmpty(cardNum)) {
            cardNum = "空";
        } else {
            int length = cardNum.length();
            if (length >= 4) {
                cardNum = cardNum.substring(length - 4, length);
            }
        }
        return String.format("尾号%s  储蓄卡", cardNum);
    }

    public static String formatMoney(double money) {
        // Symbol, grouping and decimals come from the default locale's currency format.
        java.text.NumberFormat nf = java.text.NumberFormat.getCurrencyInstance();

        return nf.format(money);
    }

    public static String formatMoney(String amount) {
        // Text that does not parse leaves money at 0, so "abc" yields "0".
        if (TextUtils.isEmpty(amount)) return "0.00";

        double money = 0;
        try {
            money = Double.parseDouble(amount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        java.text.NumberFormat nf = java.text.NumberFormat.getNumberInstance();
        // Default rounding of NumberFormat is HALF_EVEN, so "1234.567" gives "1,234.57" in locales
        // that group with commas.
        nf.setMaximumFractionDigits(2);
        return nf.format(money);
    }

    public static String formatNum(String amount) {
        if (TextUtils.isEmpty(amount)) return "0";
        BigDecimal bigZO = new BigDecimal("0");
        BigDecimal bigW = new BigDecimal("10000");
        BigDecimal bigWF = new BigDecimal("-10000");
        BigDecimal bigY = new BigDecimal("100000000");
        BigDecimal bigYF = new BigDecimal("-100000000");
        // Unlike formatMoney, non-numeric text throws NumberFormatException here.
        BigDecimal bigM = new BigDecimal(amount);
        // Values from 0 up to 9999 pass through unchanged; from 10000 up to but not including 10^8
        // they are divided by 10000, so "25000" becomes 2.5; 10^8 and above are divided by 10^8.
        // No unit suffix is added.
        if (bigM.compareTo(bigZO) == 0 || bigM.compareTo(bigZO) == 1) {
            if (bigM.compareTo(bigW) != -1) {
                if ((bigM.compareTo(bigW) == 0 || bigM.compareTo(bigW) == 1) && bigM.compareTo(bigY) == -1) {
                    bigM = bigM.divide(bigW);
                } else if (bigM.compareTo(bigY) == 0 || bigM.compareTo(bigY) == 1) {
                    bigM = bigM.divide(bigY);
                } else {
                    bigM = null;
                }
            }
        } else {
            // bigWF.compareTo(bigM) != -1 means bigM is at most -10000; the negative side mirrors
            // the positive one.
            if (bigWF.compareTo(bigM) != -1) {
                if ((bigM.compareTo(bigWF) == 0 || bigM.compareTo(bigWF) == -1) && bigM.compareTo(bigYF) == 1) {
                    bigM = bigM.divide(bigW);
                } else if (bigM.compareTo(bigYF) == 0 || bigM.compareTo(bigYF) == -1) {
                    bigM = bigM.divide(bigY);
                } else {
                    bigM = null;
                }
            }

        }
        // The scaled value is capped at two decimals: "123456789" becomes 1.23456789 and then
        // "1.23".
        return formatMoney(bigM.toString());

    }

    /**
     * 格式化转发数、评论数、阅读数
     *
     * @param shareNumber
     * @return
     */
    public static String formatWan(int shareNumber) {
        String shareNum = shareNumber + "";
        // The tests are strict, so exactly 10000 returns "10000" and exactly 10^8 goes to the 万
        // branch as "10000.0万".
        if (shareNumber > ONE_YI) {
            BigDecimal bigDecimal = new BigDecimal(shareNumber);
            BigDecimal two = new BigDecimal(ONE_YI);
            BigDecimal divide = bigDecimal.divide(two);
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
            shareNum = decimalFormat.format(divide) + "亿";
        } else if (shareNumber > ONE_WAN) {
            BigDecimal bigDecimal = new BigDecimal(shareNumber);
            BigDecimal two = new BigDecimal(ONE_WAN);
            // Dividing by a power of ten always terminates, so divide without a scale cannot
            // throw; with HALF_UP, 15500 gives 1.55 and then "1.6万".
            BigDecimal divide = bigDecimal.divide(two);
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
            shareNum = decimalFormat.format(divide) + "万";
        }
        return shareNum;
    }


    /**
     * ListView 中设置文字高亮
     *
     * @param text
     * @param core
     * @return
     */
    public static SpannableStringBuilder setGoToStoreTextColors(String text, String core) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(core))
            return new SpannableStringBuilder("" + text);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Both spans carry the red_mark color; only the copy is attached.
        ForegroundColorSpan redSpan = new ForegroundColorSpan(CMAndroidViewUtil.getColor(R.color.red_mark));
        // Only the first occurrence of core is colored; when core is absent begin is -1 and no
        // span is set.
        int begin = text.indexOf(core);
        int end = begin + core.length();
        if (begin > -1 && end > -1) {
            ForegroundColorSpan yellowSpan = new ForegroundColorSpan(redSpan.getForegroundColor());
            builder.setSpan(yellowSpan, begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return builder;
    }

    /**
     * 根据生日计算年龄
     *
     * @param birthday
     * @return
     */
    public static int getBirthdayAge(long birthday) {
        int age = 1;
        Calendar rightNow = Calendar.getInstance();
        Calendar birthCal = Calendar.getInstance();
        birthCal.setTimeInMillis(birthday);
        rightNow.setTimeInMillis(System.currentTimeMillis());
        // Calendar years are subtracted, less one if the birthday has not yet come this year.
        // The result is never below 1.
        age = rightNow.get(Calendar.YEAR) - birthCal.get(Calendar.YEAR);
        int monthDiff = rightNow.get(Calendar.MONTH) - birthCal.get(Calendar.MONTH);
        if (monthDiff < 0 || (monthDiff == 0 && rightNow.get(Calendar.DAY_OF_MONTH) < birthCal.get(Calendar.DAY_OF_MONTH)))
            age--;
        if (age < 1) age = 1;
        return age;
    }

    public static List<String> getContentList(String content) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(content)) {
            // Splits on the Chinese full stop, newline, full- and half-width semicolons, the
            // full-width question mark and the ASCII period; empty pieces are dropped.
            String[] ms = content.split("。|\n|；|;|？|\\.");
            if (ms != null && ms.length > 0) {
                for (int i = 0; i < ms.length; i++) {
                    if (!TextUtils.isEmpty(ms[i]))
                        list.add(ms[i]);
                }
            } else {
                // Reached when the text is made only of separators, e.g. "。。" splits into no
                // pieces, so the whole text is kept.
                list.add(content);
            }
        }
        return list;
    }

    /**
     * 删除文件后缀
     *
     * @param name
     * @return
     */
    public static String deleteFileExtension(String name) {
        if (TextUtils.isEmpty(name)) return name;
        if (name.contains(".")) {
            // Cuts at the last dot: "a.tar.gz" gives "a.tar" and ".bashrc" gives "".
            int index = name.lastIndexOf(".");
            return name.substring(0, index);
        } else {
            return name;
        }
    }

    public static String getHost(String url) {
        String host = "";
        if (url != null && !url.trim().equals("")) {
            Pattern p = Pattern.compile("(?<=//|)((\\w)+\\.)+\\w+");
            Matcher matcher = p.matcher(url);
            if (matcher.find())
                host = matcher.group();
        }
        return host;
    }

    public static String getHostHttp(String url) {
        String host = "";
        if (url != null && !url.trim().equals("")) {
            host = getHost(url);
            int index = url.indexOf(host) + host.length();
            host = url.substring(0, index);
        }
        return host;
    }

    public static boolean isHostHttp(String url) {
        if (isNotEmpty(url)) {
            String host = getHostHttp(url);
            // True only for a bare host root, optionally followed by "/" or "/?".
            if (url.equals(host) || url.equals(host + "/") || url.equals(host + "/?")) {
                return true;
            }
            return false;
        }
        return false;
    }

    public static boolean isNotEmpty(String object) {
        return !isEmpty(object);
    }

    /**
     * @param long1
     * @param long2
     * @return 同一天
     */
    public static boolean checkOneDay(long long1, long long2) {
        // Days are compared as local calendar days.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(long1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(long2);
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    public static String getDate(long long1) {
        // Month and day only, with no year.
        SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.applyPattern("MM月dd日");
        return sdf.format(long1);
    }

    /**
     * String
     * 阅读数字转换 1w
     *
     * @param people
     * @return
     */
    public static String getShowTimes(int people) {
        String number = people + "";
        if (people > ONE_WAN) {
            // Rounds to one decimal with HALF_UP, then prints the double: 15500 gives "1.6w" and
            // 20000 gives "2.0w"; exactly 10000 stays "10000".
            double x = new BigDecimal(people).divide(new BigDecimal(ONE_WAN)).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            number = x + "w";
        }
        return number;
    }

    public static boolean isHttpUrl(String url) {
        if (isEmpty(url))
            return false;
        return ACCEPTED_URI_SCHEMA.matcher(url).matches();
    }

    public static String getDateFormat(Context mContext, long timeVal) {
        // Entry 0 labels the same day and entry 1 the previous day.
        String[] days = mContext.getResources().getStringArray(R.array.day_list_item);
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(timeVal);
        int timeDay = mCalendar.get(Calendar.DAY_OF_YEAR);
        mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        int nowDay = mCalendar.get(Calendar.DAY_OF_YEAR);
        String text;
        // Only day-of-year numbers are compared, with no year; a gap of two or more days, or a day
        // number later than today's, falls back to getDate.
        if (nowDay >= timeDay) {
            switch (nowDay - timeDay) {
                case 0:
                    text = days[0];
                    break;
                case 1:
                    text = days[1];
                    break;
                default:
                    text = getDate(timeVal);
                    break;
            }
        } else {
            text = getDate(timeVal);
        }
        return text;
    }

    /**
     * 截取内容不超过某个长度
     *
     * @param content
     * @param length
     * @return
     */
    public static String getTitleByContent(String content, int length) {
        if (!TextUtils.isEmpty(content) && content.length() >= length) {
            // Three steps: keep the first sentence, then if it is still longer than length keep
            // its first comma piece, then cut hard. With length 5, "abcdefg,hi." becomes
            // "abcdefg,hi", then "abcdefg", then "abcde". Text shorter than length is returned
            // untouched.
            String[] datas = content.split("\n|。|；|？|！|\\.|;|\\?|!");
            if (datas != null && datas.length > 0) {
                content = datas[0];
                if (content.length() > length) {
                    String[] datas1 = content.split(",|,");
                    if (datas1 != null && datas1.length > 0) {
                        content = datas1[0];
                        if (content.length() > length) {
                            content = getTitleByContentForce(content, length);
                        }
                    }
                }
            } else {
                // Reached when the text holds only separators, so null is returned.
                content = null;
            }
        }
        return content;
    }

    private static String getTitleByContentForce(String content, int length) {
        if (!TextUtils.isEmpty(content) && content.length() > length) {
            return content.substring(0, length);
        }
        return content;
    }

    public static String getProductTimeLength(long timeLength) {
        Date date = new Date();
        date.setTime(timeLength);
        // Only the minutes-within-the-hour and seconds fields are shown, so a duration over an
        // hour shows just its leftover minutes.
        SimpleDateFormat formatter = new SimpleDateFormat("mm′ss″");
        return formatter.format(date);
    }

    public static String getShortTime(long timeVal) {
        String stime = "";
        Date timeDate = new Date(timeVal);
        Date nowDate = new Date();
        // s is elapsed millis and day is the day-of-year gap, negative for earlier days. A
        // timestamp 90 minutes ago today gives 1 after integer division, i.e. "1小时前"; a future
        // timestamp makes s negative and so lands in the first branch.
        long s = nowDate.getTime() - timeDate.getTime();
        int day = calculateDayStatus(timeDate, new Date());
        if (s <= 600 * 1000) {//10分钟以内
            stime = "刚刚";
        } else if (s < 60 * 60 * 1000) {//1小时以内
            s = s / (60 * 1000);
            stime = s + "分钟前";
        } else if (day == 0) {// 今天
            s = s / (60 * 60 * 1000);
            stime = s + "小时前";
        } else if (day == -1) {// 昨天
            String strTime = DateFormat.format("HH:mm", timeDate).toString();
            stime = "昨天" + strTime;
        } else if (isSameYear(timeDate, nowDate) && day < -1) {
            //非昨天 <<同年>> 和 <<非今天天>>
            stime = DateFormat.format("MM-dd HH:mm", timeDate).toString();
        } else {//跨年
            stime = DateFormat.format("yyyy-MM-dd", timeDate).toString();
        }
        return stime;
    }

    public static String getShortTimeLength(long timeVal) {
        String showTimeLength = "";
        long s = timeVal;
        // Integer division truncates: exactly 60000 ms gives "60秒钟", 90000 ms gives "1分钟".
        if (s <= 60 * 1000) {//分钟以内
            s = s / (1000);
            showTimeLength = s + "秒钟";
        } else if (s < 60 * 60 * 1000) {//小时以内
            s = s / (60 * 1000);
            showTimeLength = s + "分钟";
        } else {//大于等于1个小时
            s = s / (60 * 60 * 1000);
            showTimeLength = s + "小时";
        }
        return showTimeLength;
    }

    /**
     * 判断两个时间是否是一年中的同一年
     *
     * @param date1
     * @param date2
     * @return
     */
    public static boolean isSameYear(Date date1, Date date2) {
        Calendar calendarStart = Calendar.getInstance();
        calendarStart.setTime(date1);
        int year1 = calendarStart.get(Calendar.YEAR);
        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.setTime(date2);
        int year2 = calendarEnd.get(Calendar.YEAR);
        return year1 == year2;
    }

    /**
     * 计算时间是一年中的哪一天
     * 今天返回0
     * 昨天返回-1
     * 明天返回1
     * 上个月返回-30
     * 下个月返回30
     *
     * @param date1
     * @param date2
     * @return
     */
    public static int calculateDayStatus(Date date1, Date date2) {
        // Only DAY_OF_YEAR is read, so dates in different years with the same day number give 0;
        // getShortTime pairs this with isSameYear in one branch.
        Calendar calendarStart = Calendar.getInstance();
        calendarStart.setTime(date1);
        int day1 = calendarStart.get(Calendar.DAY_OF_YEAR);
        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.setTime(date2);
        int day2 = calendarEnd.get(Calendar.DAY_OF_YEAR);
        return day1 - day2;
    }

    /**
     * 将时间戳(毫秒级)转换成日期
     *
     * @param time
     * @return
     */
    public static String getMusicTimeLength(long time) {
        Date date = new Date();
        date.setTime(time);
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        return formatter.format(date);
    }

    public static SpannableString getBlueSpannableString(String content, int start, int end) {
        if (TextUtils.isEmpty(content))
            content = "";
        SpannableString spannableString = new SpannableString(content);
        // start and end must lie inside content or setSpan throws IndexOutOfBoundsException; for
        // empty or null content only 0,0 is valid.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#575d8f")), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    public static String getRecordTime(long timeLength, String timeSuffix) {
        Date date = new Date(timeLength);
        // timeSuffix becomes part of the format pattern itself rather than being appended to the
        // formatted text.
        return DateFormat.format("mm:ss/" + timeSuffix, date).toString();
    }

    public static String getRecordTime(long timeLength) {
        Date date = new Date(timeLength);
        return DateFormat.format("mm:ss", date).toString();
    }

    /**
     * 朗读 日期接口
     *
     * @param timeVal
     * @return
     */
    public static String getLangTime(long timeVal) {
        String stime = "";
        Date timeDate = new Date(timeVal);
        Date nowDate = new Date();
        long s = nowDate.getTime() - timeDate.getTime();
        int day = calculateDayStatus(timeDate, new Date());
        // Same ladder as getShortTime minus its same-year branch, so anything older than yesterday
        // gets the full yyyy-MM-dd date.
        if (s <= 600 * 1000) {
            stime = "刚刚";
        } else if (s < 60 * 60 * 1000) {
            s = s / (60 * 1000);
            stime = s + "分钟前";
        } else if (day == 0) {// 今天
            s = s / (60 * 60 * 1000);
            stime = s + "小时前";
        } else if (day == -1) {// 昨天
            String strTime = DateFormat.format("HH:mm", timeDate).toString();
            stime = "昨天" + strTime;
        } else {
            stime = DateFormat.format("yyyy-MM-dd", timeDate).toString();
        }
        return stime;
    }

    /***************
     * 判断是否为数字
     */
    public static boolean isNumber(String str) {
        if (TextUtils.isEmpty(str)) return false;
        // Empty input is rejected above, so only non-empty strings of ASCII digits pass.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * 自动播放时需要时段的 前言
     */
    public static String getShike(long time) {
        Calendar rightNow = Calendar.getInstance();
        rightNow.setTimeInMillis(time);
        // HOUR_OF_DAY is 0 to 23 in the device's local time.
        int hour = rightNow.get(Calendar.HOUR_OF_DAY);
        return getShikeString(hour);
    }

    public static String getShikeString(int hour) {
        // Hours map to buckets 0–6, 7–9, 10–11, 12, 13–18 and 19–24, so 9 gives "早上" and 10 gives
        // "上午"; any other value returns "".
        if (hour >= 0 && hour <= 6)
            return "凌晨";
        if (hour > 6 && hour <= 9)
            return "早上";
        if (hour > 9 && hour < 12)
            return "上午";
        if (hour == 12)
            return "中午";
        if (hour > 12 && hour <= 18)
            return "下午";
        if (hour > 18 && hour <= 24)
            return "晚上";
        return "";
    }
}
