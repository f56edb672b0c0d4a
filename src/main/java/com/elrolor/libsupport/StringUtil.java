/*
 * Static string helpers for whitespace cleanup, paragraph indentation, abbreviation, query-string
 * parsing and encoding, edit-distance similarity, MD5 hex hashing and punctuation splitting.
 * Nothing is stored between calls, and each method works only on its arguments. A few build on one
 * another: several use isNull as a guard, encodeLastParam hands its tail to encodeUrl, the
 * two-argument findParamValue supplies "?", "&" and "=", and computeSimilarity scales
 * computeLevenshteinDistance.
 */
package com.elrolor.libsupport;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class StringUtil {
    /**
     * Null is treated as the empty string, so isEqual(null, "") is true.
     */
    public static boolean isEqual(String s1, String s2) {
        s1 = (s1 == null) ? "" : s1;
        s2 = (s2 == null) ? "" : s2;
        return s1.equals(s2);
    }

    public static boolean isNull(String src){
        return (src == null || src.equals(""));
    }

    static public String compactText(String content){
        StringBuilder result = new StringBuilder();
        for(int i = 0; i < content.length(); i ++){
            char c = content.charAt(i);
            // Only ASCII space, full-width space, \n and \r are dropped; tabs are kept. A null
            // content throws.
            if(c == ' '|| c=='　' || c == '\n' || c == '\r'){
                continue;
            }else{
                result.append(c);
            }

        }
        return result.toString();
    }

    static public String indentParagraphText(String content){
        StringBuilder result = new StringBuilder();
        int cur = 0;
        int pos;
        while(true){
            // 跳过每段开头的空白
            while(cur < content.length()){
                char c = content.charAt(cur);
                // Char 160 is skipped here and in the trailing strip, but not by compactText.
                if(c == ' '|| c== (char)160 ||  c=='　' || c == '\n' || c == '\r'){
                    cur++;
                }  else{
                    break;
                }
            }
            result.append("　　");
            pos = content.indexOf('\n', cur);
            boolean autoR = false;
            if(pos == -1){
                 pos = content.indexOf('\r', cur);
                if(pos == -1){
                    result.append(content.substring(cur));
                    int e  = result.length() - 1;
                    while(e >= 0){
                        char c = result.charAt(e);
                        if( c == ' ' || c == (char)160 || c == '\n' || c == '　'|| c == '\r'){
                            e --;
                        } else{
                            break;
                        }
                    }
                    result.delete(e + 1, result.length());
                    return  result.toString();
                }
            } else{
                // For \r\n the \r is kept out of the copied line; autoR moves pos forward again so
                // cur lands after the \n.
                if (pos > cur && content.charAt(pos - 1) == '\r') {
                    autoR = true;
                    pos--;
                }
            }
            result.append(content.substring(cur, pos)).append("\n");
            if(autoR){
                pos ++;
            }
            cur = pos + 1;
        }
    }

    /**
     * size is raised to at least 7. Example: a 20-char src with size 10 keeps p1=4 head chars,
     * "..." and p+1=4 tail chars, 11 chars in all. Null or empty src is returned unchanged.
     */
    public static String getBriefString(String src,int size){
        if(!isNull(src)){
            int len = Math.max(size,7);
            if(src.length() > len){
                len -=3;
                int p = len/2;
                int p1 = len - p;
                src = src.substring(0,p1) +"..." +src.substring(src.length() - p-1,src.length());
            }
        }
       return src;
    }

    /**
     * 按"+"分段编码，保留"+"
     */
    public static String encodeUrl(String url, String charset) throws UnsupportedEncodingException {
        // Each run between plus signs is URL-encoded on its own, and the plus signs are copied
        // literally. Example: "a b+c" gives "a+b+c", since URLEncoder turns the space into "+".
        // The loop exits through the return once no further "+" is found.
        StringBuffer encodedurl = new StringBuffer();

        int pos = 0;
        while (pos != -1) {
            int index = url.indexOf("+", pos);
            if (index == -1) {
                String tmp = URLEncoder.encode(url.substring(pos, url.length()), charset);
                encodedurl.append(tmp);
                return encodedurl.toString();
            }
            String tmp = URLEncoder.encode(url.substring(pos, index), charset);
            encodedurl.append(tmp).append("+");
            pos = index+1;
        }
        return encodedurl.toString();
    }

    /**
     * 从url中提取参数值
     */
    public static String findParamValue(String url, String key) {
        return StringUtil.findParamValue(url,key,"?","&","=");
    }

    /**
     * 从url中提取参数值
     * @param fieldSeperator 参数和有效值分割点
     * @param keySeperator 参数间分割点
     * @param valueSeperator 键值分割点
     */
    public static String findParamValue(String url, String key, String fieldSeperator, String keySeperator, String valueSeperator) {
        if(null == url) return "";

        // Only the text after the last fieldSeperator is searched. It is prefixed with
        // keySeperator so the first parameter matches the same "&key=" pattern as the rest. With
        // no fieldSeperator, the string is searched as is.
        int lastISPos = url.lastIndexOf(fieldSeperator);
        if (lastISPos == url.length() - 1) return "";
        if (lastISPos != -1) {
            url = keySeperator + url.substring(lastISPos + 1);
        }

        String pkey = keySeperator + key + valueSeperator;
        // Example: "x?a=1&b=2" with key "b" becomes "&a=1&b=2". pkpos is 4 and no later "&"
        // exists, so the value is substring(7, 8), which is "2".
        int pkpos = url.indexOf(keySeperator + key + valueSeperator);
        if (pkpos != -1) {
            // Starting at pkpos+1 skips the separator found at pkpos itself.
            int pvpos = url.indexOf(keySeperator, pkpos + 1);
            if (pvpos == -1) {
                pvpos = url.length();
            }
            return url.substring(pkey.length() + pkpos, pvpos);
        }
        return "";
    }

    /**
     * Returns null, not an empty table, for a null url or a trailing fieldSeperator. keySeperator
     * is a regular expression because String.split is used. Pairs without valueSeperator, or with
     * nothing after it, are dropped, and a repeated key keeps its last value.
     */
    public static Hashtable<String, String> splitParamValue(String url, String fieldSeperator, String keySeperator, String valueSeperator) {
        if (null == url) return null;

        int lastISPos = url.lastIndexOf(fieldSeperator);
        if (lastISPos == url.length() - 1) return null;

        String param = lastISPos != -1 ? url.substring(lastISPos + 1) : url;
        String[] paramlist = param.split(keySeperator);

        Hashtable<String, String> table = new Hashtable<String, String>();
        for(String p : paramlist) {
            int kpos = p.indexOf(valueSeperator);
            if (kpos != -1 && kpos != p.length() - 1) {
                String pkey = p.substring(0, kpos);
                table.put(pkey, p.substring(kpos + valueSeperator.length(), p.length()));
            }
        }
        return table;
    }

    /**
     * 将url最后一个参数的值编码
     */
    public static String encodeLastParam(String url, String charset) {
        // Everything after the last "=" goes through encodeUrl. If the charset is not supported,
        // the stack trace is printed and url is returned unchanged. Example: "q?k=a b" becomes
        // "q?k=a+b".
        if(!isNull(url)) {
            int lastParamIndex = url.lastIndexOf("=");
            if(lastParamIndex != -1 && lastParamIndex != url.length()-1) {
                try {
                    lastParamIndex +=1;
                    url = url.substring(0,lastParamIndex) + encodeUrl(url.substring(lastParamIndex,url.length()),charset);
                } catch (UnsupportedEncodingException e){
                    e.printStackTrace();
                }
            }
        }
        return url;
    }
    private static int minimum(int a,int b,int c) {
        return Math.min(Math.min(a, b),c);

    }
//计算字符串str1与str2之间的最小编辑距离
    public static int computeLevenshteinDistance(String str1,String str2) {

        // A full (m+1)x(n+1) table is kept. Row 0 and column 0 hold the cost of building a prefix
        // from nothing, and each cell takes the cheapest of deletion, insertion or substitution.
        // Example: "kitten" and "sitting" give 3. Null input throws.
        int[][] distance = new int[str1.length() + 1][str2.length() + 1];

        for (int i = 0; i <= str1.length(); i++)
            distance[i][0] = i;
        for (int j = 1; j <= str2.length(); j++)
            distance[0][j] = j;

        for (int i = 1; i <= str1.length(); i++)
            for (int j = 1; j <= str2.length(); j++)
                distance[i][j] = minimum(
                        distance[i - 1][j] + 1,
                        distance[i][j - 1] + 1,
                        distance[i - 1][j - 1]
                                + ((str1.charAt(i - 1) == str2.charAt(j - 1)) ? 0 : 1));

        return distance[str1.length()][str2.length()];
    }
//返回两个字符串的相似度，该值为0-1,值越大，两个字符串越相似

    public static float computeSimilarity(String str1,String str2) {
        // Null or empty input scores 0. A case-insensitive match scores 1, but the distance itself
        // is case-sensitive. Example: "abc" and "abd" have distance 1 and max length 3, giving
        // about 0.667.
        if(isNull(str1) || isNull(str2)){
            return 0f;
        }
        if(str1.equalsIgnoreCase(str2)){
            return 1.0f;
        }
        int max = Math.max(str1.length(),str2.length());
        return (float) (max - computeLevenshteinDistance(str1,str2))/max;
    }


    public static String md5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        // toHexString drops leading zeros, so bytes below 0x10 get a "0" first. This keeps the
        // result at 32 lowercase hex chars.
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            if ((b & 0xFF) < 0x10) hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    public static String formatSearchKeyword(String keyword){
        if(keyword==null){
            return "";
        }
        // ASCII and full-width commas, colons and exclamation marks are removed before UTF-8 URL
        // encoding. If encoding fails, ss stays "".
        String s =keyword.replaceAll(",","").replaceAll(":","").replaceAll("!","").replaceAll("，","").replaceAll("：","").replaceAll("！","");
        String ss = "";
        try {
            ss = URLEncoder.encode(s, "UTF8");
        }catch (Exception e){

        }
        return ss.replace(' ','+');

    }

    /**
     * Strips every char up to ' ' (ASCII controls and space) and the full-width space from both
     * ends. Null is returned as null, and the same instance is returned when nothing is stripped.
     * All-blank input moves p1 past the end and yields "".
     */
    public static String trim(String content){
        if(content != null){
            int p1 = 0;
            int p2 = content.length() -1;
            while(p1 <= p2){
                if(content.charAt(p1) <=' ' || content.charAt(p1) == '　'){
                    p1++;
                }else{
                    break;
                }
            }
            while(p2 >= p1){
                if(content.charAt(p2) <=' ' || content.charAt(p2) == '　'){
                    p2--;
                }else{
                    break;
                }
            }
            if(p1 != 0 || p2 != content.length() -1){
                content =  content.substring(p1, p2+1);
            }
        }
        return  content;
    }

    /**
     * 按标点切割，切点包括此标点
     */
    public static List<Integer> splitWithPunc(String text){
        // Records the index where each piece starts after a run of cut-point chars, so consecutive
        // punctuation counts as one cut. text.length() is always appended last. Example: "Hi,
        // you." gives [3, 8], and "" gives [0].
        List<Integer> indexes = new ArrayList<>(32);
        boolean cutPoint = false;
        for(int i= 0; i< text.length(); i++){
            char c = text.charAt(i);
            if (isSentenceCutPoint(c)){
                cutPoint = true;
            } else if(cutPoint){
                indexes.add(i);
                cutPoint=false;
            }
        }
        indexes.add(text.length());
        return indexes;
    }

    /**
     * Newlines and quotes count as cut points along with ASCII and full-width sentence
     * punctuation.
     */
    private static boolean isSentenceCutPoint(char c){
        return   c == '.'
                ||c == ','
                ||c == '!'
                ||c == ':'
                ||c == '?'
                ||c == '\''
                ||c == '"'
                ||c == '~'
                ||c == ';'
                ||c == '。'
                ||c == '，'
                ||c == '！'
                ||c == '：'
                ||c == '？'
                ||c == '‘'
                ||c == '’'
                ||c == '“'
                ||c == '”'
                ||c == '～'
                ||c == '；'
                ||c == '\n'
                ||c == '\r';
    }
}
