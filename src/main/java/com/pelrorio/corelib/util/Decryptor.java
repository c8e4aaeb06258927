/*
 * Wraps DataDecryptor to decrypt a string with a given key and IV, in a static form and an
 * instance form that behave alike. Each call creates a new DataDecryptor. Any exception is logged
 * under CORPDASHBOARD_DEBUG and turned into "", so callers cannot tell a failure from an empty
 * result.
 */
package com.pelrorio.corelib.util;

import com.pelrorio.corelib.LoggerUtils;
import com.pelrorio.corelib.encdec.DataDecryptor;

public class Decryptor{

    public static String getDecryptedResponseFinal(String str,String sKey,String IV){
        DataDecryptor dataDecryptor=new DataDecryptor();

        try{

            return dataDecryptor.decryptData(str,sKey,IV);
        }catch(Exception e){

            LoggerUtils.E("CORPDASHBOARD_DEBUG", "getDecryptedResponse:Exception:" + e.toString());
            return "";
        }



    }

    public String getDecryptedResponse(String str,String sKey,String IV){


        DataDecryptor dataDecryptor=new DataDecryptor();

        try{

            return dataDecryptor.decryptData(str,sKey,IV);
        }catch(Exception e){

            LoggerUtils.E("CORPDASHBOARD_DEBUG", "getDecryptedResponse:Exception:" + e.toString());
            return "";
        }



    }


}
