/*
 * Turns call-kit objects into fastjson values for the JavaScript side. An enterprise list entry
 * becomes a JSONObject with one key per getter, a list of entries becomes a JSONArray of those
 * objects, and a call exception becomes an object whose error field holds the name of its
 * CallError constant. Null inputs to the object converters give an empty object rather than null,
 * so callers always get something to serialize. convertEnterListInfos builds each element through
 * convertEnterListInfo, and convertCallException fills its nested value through convertCallError.
 */
package com.velrotor.yqcall;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jaltatia.clientservices.call.CallError;
import com.jaltatia.clientservices.call.CallException;
import com.galbera.yqcallkit.entity.EnterListInfo;

import java.util.List;

public class YQCallConverter {

    /**
     * Copies each EnterListInfo getter under a key of the same name, except isClick, which is
     * stored as "click". Values go in exactly as the getters return them, so a getter that returns
     * null produces a null entry.
     */
    public static JSONObject convertEnterListInfo(EnterListInfo info){
        JSONObject object=new JSONObject();
        // A null info skips every put and yields an empty object.
        if(info!=null){
            object.put("addr",info.getAddr());
            object.put("areaCode",info.getAreaCode());
            object.put("billPhone",info.getBillPhone());
            object.put("certify",info.getCertify());
            object.put("emailActive",info.getEmailActive());
            object.put("entCode",info.getEntCode());
            object.put("entId",info.getEntId());
            object.put("entName",info.getEntName());
            object.put("linkPhone",info.getLinkPhone());
            object.put("linkman",info.getLinkman());
            object.put("pbxPhone",info.getPbxPhone());
            object.put("prefixCode",info.getPrefixCode());
            // This boolean flag is read through isClick, and its key drops the "is" prefix.
            object.put("click",info.isClick());
            object.put("userId",info.getUserId());
        }
        return object;
    }

    public static JSONArray convertEnterListInfos(List<EnterListInfo> infos){
        JSONArray array=new JSONArray();
        // The list itself must not be null, because the for-each loop dereferences it. Null
        // elements are allowed and become empty objects, and the array keeps the list's order.
        for(EnterListInfo info :infos){
            array.add(convertEnterListInfo(info));
        }
        return array;
    }

    /**
     * Produces exactly the same keys and values as convertEnterListInfo, so a key added or renamed
     * there must also be changed here for the two to agree.
     */
    public static JSONObject convertEnterListInf(EnterListInfo info){
        JSONObject object=new JSONObject();
        if(info!=null){
            object.put("addr",info.getAddr());
            object.put("areaCode",info.getAreaCode());
            object.put("billPhone",info.getBillPhone());
            object.put("certify",info.getCertify());
            object.put("emailActive",info.getEmailActive());
            object.put("entCode",info.getEntCode());
            object.put("entId",info.getEntId());
            object.put("entName",info.getEntName());
            object.put("linkPhone",info.getLinkPhone());
            object.put("linkman",info.getLinkman());
            object.put("pbxPhone",info.getPbxPhone());
            object.put("prefixCode",info.getPrefixCode());
            object.put("click",info.isClick());
            object.put("userId",info.getUserId());
        }
        return object;
    }

    /**
     * Combines the exception's protocol error code and reason with the name of its error; a null
     * exception gives an empty object.
     */
    public static JSONObject convertCallException(CallException exception){
        JSONObject object=new JSONObject();
        if(exception!=null){
            object.put("protocolErrorCode",exception.getProtocolErrorCode());
            object.put("protocolErrorReason",exception.getProtocolErrorReason());
            // Stored as a string, not as a nested object, by way of convertCallError. For example,
            // an exception whose error is BUSY yields "error":"BUSY".
            object.put("error",convertCallError(exception.getError()));
        }
        return object;
    }

    /**
     * Tests the error against each known constant in turn, using reference equality, and at the
     * first match returns the constant's own name. Because each string is spelled exactly like its
     * constant, the JavaScript side can compare against the same names.
     */
    public static String convertCallError(CallError error){
        // The branches are checked in the listed order. Since each constant is distinct, the order
        // only changes how many comparisons run before a match.
        if(error.SUCCESS==error){
            return "SUCCESS";
        }else if(error.IN_PROGRESS==error){
            return "IN_PROGRESS";
        }else if(error.FAILED==error){
            return "FAILED";
        }else if(error.REJECTED==error){
            return "REJECTED";
        }else if(error.BUSY==error){
            return "BUSY";
        }else if(error.CODEC_MISMATCH==error){
            return "CODEC_MISMATCH";
        }else if(error.USER_NOT_FOUND==error){
            return "USER_NOT_FOUND";
        }else if(error.USER_TEMPORARILY_UNAVAILABLE==error){
            return "USER_TEMPORARILY_UNAVAILABLE";
        }else if(error.REDIRECTED==error){
            return "REDIRECTED";
        }else if(error.TIMEOUT==error){
            return "TIMEOUT";
        }else if(error.SEND_ERROR==error){
            return "SEND_ERROR";
        }else if(error.AUTHENTICATION_ERROR==error){
            return "AUTHENTICATION_ERROR";
        }else if(error.SERVER_ERROR==error){
            return "SERVER_ERROR";
        }else if(error.CALL_STATE_MISMATCH==error){
            return "CALL_STATE_MISMATCH";
        }else if(error.INTERNAL_ERROR==error){
            return "INTERNAL_ERROR";
        }else if(error.INVALID_PARAMETER==error){
            return "INVALID_PARAMETER";
        }else if(error.TRANSPORT_ERROR==error){
            return "TRANSPORT_ERROR";
        }else if(error.LINE_RESERVATION_ERROR==error){
            return "LINE_RESERVATION_ERROR";
        }else if(error.NO_AVAILABLE_CALL_APPEARANCE==error){
            return "NO_AVAILABLE_CALL_APPEARANCE";
        }else if(error.REMOTE_CALL_NOT_ALERTING==error){
            return "REMOTE_CALL_NOT_ALERTING";
        }else if(error.NOT_FOUND==error){
            return "NOT_FOUND";
        }else if(error.NOT_REGISTERED==error){
            return "NOT_REGISTERED";
        }else if(error.NOT_SUPPORTED==error){
            return "NOT_SUPPORTED";
        }else if(error.MEDIA_CREATION_FAILURE==error){
            return "MEDIA_CREATION_FAILURE";
        }else if(error.MEDIA_START_FAILURE==error){
            return "MEDIA_START_FAILURE";
        }else if(error.REMOTE_MEDIA_PROCESSING_FAILURE==error){
            return "REMOTE_MEDIA_PROCESSING_FAILURE";
        }else if(error.VIDEO_DENIED==error){
            return "VIDEO_DENIED";
        }else if(error.CELLULAR_CALL_IN_PROGRESS==error){
            return "CELLULAR_CALL_IN_PROGRESS";
        }else if(error.NOT_LICENSED==error){
            return "NOT_LICENSED";
        }else if(error.NOT_AUTHORIZED==error){
            return "NOT_AUTHORIZED";
        }else if(error.WIFI_UNAVAILABLE==error){
            return "WIFI_UNAVAILABLE";
        }else if(error.CONFERENCE_ADDRESS_NOT_VALID==error){
            return "CONFERENCE_ADDRESS_NOT_VALID";
        }else if(error.CANCELED==error){
            return "CANCELED";
        }else if(error.NO_ANSWER==error){
            return "NO_ANSWER";
        }else if(error.NOT_ALLOWED==error){
            return "NOT_ALLOWED";
        }else if(error.INCORRECT_PASSCODE_TRY_AGAIN==error){
            return "INCORRECT_PASSCODE_TRY_AGAIN";
        }else if(error.INCORRECT_PASSCODE_DISCONNECTING==error){
            return "INCORRECT_PASSCODE_DISCONNECTING";
        }else if(error.PENDING_APPROVAL==error){
            return "PENDING_APPROVAL";
        }else if(error.LAYOUT_NOT_AVAILABLE==error){
            return "LAYOUT_NOT_AVAILABLE";
        }else if(error.CALL_TERMINATED==error){
            return "CALL_TERMINATED";
        }else if(error.CONFERENCE_SOCKET_FAILED==error){
            return "CONFERENCE_SOCKET_FAILED";
        }else if(error.CONFERENCE_CERTIFICATE_FAILED==error){
            return "CONFERENCE_CERTIFICATE_FAILED";
        }else if(error.CONFERENCE_FEATURE_NEGOTIATION_FAILED==error){
            return "CONFERENCE_FEATURE_NEGOTIATION_FAILED";
        }else if(error.CONFERENCE_PROXY_CONNECTION_ERROR==error){
            return "CONFERENCE_PROXY_CONNECTION_ERROR";
        }else if(error.CONFERENCE_PROXY_AUTHENTICATION_ERROR==error){
            return "CONFERENCE_PROXY_AUTHENTICATION_ERROR";
        }else if(error.HTTPUA_PROXY_CONNECTION_ERROR==error){
            return "HTTPUA_PROXY_CONNECTION_ERROR";
        }else if(error.HTTPUA_PROXY_AUTHENTICATION_ERROR==error){
            return "HTTPUA_PROXY_AUTHENTICATION_ERROR";
        }else if(error.HTTPUA_CERTIFICATE_FAILED==error){
            return "HTTPUA_CERTIFICATE_FAILED";
        }else if(error.IDENTITY_NO_CERTIFICATE==error){
            return "IDENTITY_NO_CERTIFICATE";
        }else if(error.IDENTITY_BAD_CERTIFICATE==error){
            return "IDENTITY_BAD_CERTIFICATE";
        }else if(error.IDENTITY_UNSUPPORTED_CERTIFICATE==error){
            return "IDENTITY_UNSUPPORTED_CERTIFICATE";
        }else if(error.IDENTITY_REVOKED_CERTIFICATE==error){
            return "IDENTITY_REVOKED_CERTIFICATE";
        }else if(error.IDENTITY_EXPIRED_CERTIFICATE==error){
            return "IDENTITY_EXPIRED_CERTIFICATE";
        }else if(error.IDENTITY_UNKNOWN_CA==error){
            return "IDENTITY_UNKNOWN_CA";
        }else if(error.ONE_TIME_PIN_REQUIRED_FOR_VIRTUAL_ROOM_ACCESS==error){
            return "ONE_TIME_PIN_REQUIRED_FOR_VIRTUAL_ROOM_ACCESS";
        }else if(error.ONE_TIME_PIN_REQUIRED_FOR_OWNER_VIRTUAL_ROOM_ACCESS==error){
            return "ONE_TIME_PIN_REQUIRED_FOR_OWNER_VIRTUAL_ROOM_ACCESS";
        }else if(error.MOBILE_LINK_SPEAKER_MUTED==error){
            return "MOBILE_LINK_SPEAKER_MUTED";
        }else if(error.MOBILE_LINK_HEADSET_CONNECTED==error){
            return "MOBILE_LINK_HEADSET_CONNECTED";
        }else if(error.MOBILE_LINK_SONIC_SIGNAL_GENERATION_FAILED==error){
            return "MOBILE_LINK_SONIC_SIGNAL_GENERATION_FAILED";
        }else if(error.UNAUTHORIZED_USER_CANNOT_JOIN_VIRTUAL_ROOM==error){
            return "UNAUTHORIZED_USER_CANNOT_JOIN_VIRTUAL_ROOM";
        }

        // Reached for any value that matches no branch above, so a CallError constant without its
        // own branch reports as "UNDEFINED".
        return "UNDEFINED";
    }
}
