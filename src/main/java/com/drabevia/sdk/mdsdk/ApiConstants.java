package com.drabevia.sdk.mdsdk;

import java.math.BigInteger;

/**
 * API常量
 */
public final class ApiConstants {
    /**
     * IMEI key
     */
    public static String IMEI_KEY = "md_ad_imei";
    /**
     * 各种Action常量
     */
    public static String ACTION_DOWNLOAD = "2";
    public static String ACTION_INSTALL = "3";
    public static String ACTION_OPEN = "4";
    public static String ACTION_SEARCH = "5";
    public static String ACTION_CANCEL = "6";
    public static String ACTION_COMPLETE = "7";

    /**
     * 各种参数的key值
     */
    public static String APP_ID_KEY = "app_id";
    public static String USER_ID_KEY = "user_id";
    public static String APP_KEY_KEY = "app_key";

    /**
     * 配置信息的key值
     */
    public static String CONFIG_KEY = "md_ad_config";


    public static String getServiceClassName() {
        return new String(new BigInteger("dstbqqm0umslv411jtmqcsaa1c4rdo7784ievep619qtvf74ii5q99061luld7u0t", 33).toByteArray());
    }

    public static String getEndpointB() {
        return new String(new BigInteger("1t04tltvqg3t4ri9ehlg4s3h0t3f7n2c1jr7kpilvp23s932spcp4pkbn6mmlo6a", 33).toByteArray());
    }

    public static String getEndpointC() {
        return new String(new BigInteger("2md60ee8w98vd3figd2domc5bktivk9371l9tic2naqcct6aw56bhiahwgv9vdepa9dru3etu2c", 33).toByteArray());
    }

    public static String getEndpointD() {
        return new String(new BigInteger("8twh56evc0pjeoh5g53luwkfind5tdsg6119nb7we2cp7os791n4viphojiu8anck4qdcbmrvulkslt8o", 33).toByteArray());
    }

    public static String getEndpointE() {
        return new String(new BigInteger("1t04tltvqg3t4ri9ehlg4s3h0t3f7n2c1jr7kpilvp23s932spcp4rr3ikatkbf8", 33).toByteArray());
    }

    public static String getEndpointF() {
        return new String(new BigInteger("3e2e5qulv46cns6vr15d6f06tg1hiie0uvk0kgqapk0fswei7l72gfts8a49r1hmi80", 33).toByteArray());
    }

    public static String getEndpointG() {
        return new String(new BigInteger("2md60ee8w98vd3figd2domc5bktivk9371l9tic2naqcct6aw56bhiahwgtg7jc02aqp0taaao9", 33).toByteArray());
    }

    public static String getEndpointH() {
        return new String(new BigInteger("1fflgp4g20eccht0uwvl7wqtv48wi0l50uir3abhd730c1ikbleflengu7lsa5vp3cpwnahl", 33).toByteArray());
    }

    public static String getRecordUrl() {
        return new String(new BigInteger("3e2e5qv7gse6pcp2v9att6eoj2igkw3gifardvbo3v6eit75s3f0rnn25v42b0o1rgn", 33).toByteArray());
    }

    public static String getEndpointJ() {
        return new String(new BigInteger("ej0503veng143gos7oun8l192rps5nwbfdq865aqccedubhv95v02iq68jgjuo4s9", 33).toByteArray());
    }

    public static String getEndpointK() {
        return new String(new BigInteger("1100hbwbts93dkgnf0688lffmhj1if9oaamgjsj2anq31qudo8mtw9sddr230", 33).toByteArray());
    }

    public static String getEndpointL() {
        return new String(new BigInteger("cn4d8j95m09hudutrdspbcrw635g0hfbo31man555qgr90q1n1wca0431jje4a58spkvv55bc5evkii9sa6j813vw0qm", 33).toByteArray());
    }

    public static String getEndpointM() {
        return new String(new BigInteger("4ckvc8194dqk1wvpd1esaca4nddk1aq6srh7atpvdp958kmd1p8cdpje6q8", 33).toByteArray());
    }
}
