/*
 * Builds RequestConfig objects for the app's server calls through static factory methods. Most of
 * them fill a JSONObject with caller arguments and values saved in MyApplication, starting with
 * the session fields (the current user id and name) when getCurrentUserId() is non-null, and pass
 * the toString text with a URL from Constants.instance to buildRequest. buildRequest stores that
 * text in a header map beside a signature from computeSignature, the channel id and the version
 * code, and picks ParamRequestHandler. The upload builders instead put an UploadBatch and similar
 * fields into an extra-params map and pick the file or picture handler. A JSON error is printed
 * and the partly built request is still returned.
 */
package cn.pelderix.meetoftuhao.network;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.config.Constants;
import cn.pelderix.meetoftuhao.bean.BankCard;
import cn.pelderix.meetoftuhao.bean.CreateDate;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.RechangeCard;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.HashUtils;
import frame.cache.Logger;
import frame.callback.ProgressCallback;
import frame.net.handler.FileRequestHandler;
import frame.handler.ParamRequestHandler;
import frame.net.handler.PictureRequestHandler;
import frame.handler.SimpleRequestHandler;
import frame.upload.RequestConfig;
import frame.upload.UploadBatch;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestFactory {

    /**
     * Response handler that buildRequest attaches to each JSON request it builds. Changing it
     * changes how the responses of all those calls are parsed.
     */
    private static final Class responseClass = ParamRequestHandler.class;
    /**
     * Handler for the multipart file uploads: uploadFileRequest, uploadFileWithIdRequest,
     * uploadUserFileRequest and fileOnlyRequest. uploadFileWithIdRequest sets it only when the
     * file was added without error.
     */
    private static final Class fileResponseClass = FileRequestHandler.class;
    /**
     * Handler used only by photoRequest, which is also the only builder here that attaches a
     * progress callback.
     */
    private static final Class pictureResponseClass = PictureRequestHandler.class;
    private static final Class jsonResponseClass = SimpleRequestHandler.class;

    /**
     * Builds the body for loginUrl from the device id, the SMS code and the type, then copies the
     * saved nickname, channel, avatar, location and sign from MyApplication. Unlike most builders
     * it adds no session fields. Null strings from the caller or the getters drop their keys,
     * because Android's JSONObject.put removes a mapping when the value is null.
     */
    public static RequestConfig loginRequest(final String equipmentId, final String type, final String smsCode){
        JSONObject request = new JSONObject();

        try {
            // The leading integer is 0 here and in uploadRequest but 2 in feedbackRequest. All
            // three post to loginUrl, so this number is one of the values that tell their bodies
            // apart.
            request.put(StringDecoder.decode(""), 0);
            request.put(StringDecoder.decode(""), equipmentId);
            request.put(StringDecoder.decode(""), smsCode);
            request.put(StringDecoder.decode(""), type);
            request.put(StringDecoder.decode(""), StringDecoder.decode(""));
            request.put(StringDecoder.decode(""), MyApplication.getSavedNickname());
            request.put(StringDecoder.decode(""), MyApplication.getChannel());
            request.put(StringDecoder.decode(""), MyApplication.getSavedAvatar());
            request.put(StringDecoder.decode(""), MyApplication.getSavedLocation());
            request.put(StringDecoder.decode(""), MyApplication.getSavedSign());
            // The clock time in milliseconds makes the serialized text, and so the signature
            // computed in buildRequest, differ from call to call, even when all other fields are
            // the same.
            request.put(StringDecoder.decode(""), System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Android's JSONObject keeps keys in insertion order, so the order of the put calls above
        // fixes the exact text that is both sent and signed. Reordering them changes the signature
        // even if the server sees the same fields.
        String message = request.toString();
        return buildRequest(Constants.instance.loginUrl, message);
    }

    /**
     * Repeats loginRequest's fields in the same order, then appends a received SMS code, a target
     * user id and a friend name, and posts to loginUrl as well. Because the shared prefix matches
     * loginRequest field for field, the two bodies differ only in the three trailing values.
     */
    public static RequestConfig uploadRequest(final String equipmentId, final String type, final String smsCode, final String receivedSmsCode, final int targetUserId, final String friendName) {
        JSONObject request = new JSONObject();

        try {
            request.put(StringDecoder.decode(""), 0);
            request.put(StringDecoder.decode(""), equipmentId);
            request.put(StringDecoder.decode(""), smsCode);
            request.put(StringDecoder.decode(""), type);
            request.put(StringDecoder.decode(""), StringDecoder.decode(""));
            request.put(StringDecoder.decode(""), MyApplication.getSavedNickname());
            request.put(StringDecoder.decode(""), MyApplication.getChannel());
            request.put(StringDecoder.decode(""), MyApplication.getSavedAvatar());
            request.put(StringDecoder.decode(""), MyApplication.getSavedLocation());
            request.put(StringDecoder.decode(""), MyApplication.getSavedSign());
            request.put(StringDecoder.decode(""), System.currentTimeMillis());
            request.put(StringDecoder.decode(""), receivedSmsCode);
            // targetUserId is a primitive int, so this key is always present, even when the value
            // is 0.
            request.put(StringDecoder.decode(""), targetUserId);
            // A null friendName removes the key rather than sending a JSON null, which leaves the
            // body indistinguishable from one built without that field.
            request.put(StringDecoder.decode(""), friendName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String message = request.toString();
        return buildRequest(Constants.instance.loginUrl, message);
    }



    /**
     * Sends feedback text, an integer type and a target to loginUrl, the endpoint the login
     * builders use, with 2 as the leading value instead of their 0. It adds the device id, the
     * saved profile values, the channel and the saved user key. MyApplication.deviceInfo must be
     * non-null, because its id field is read directly and a NullPointerException is not caught by
     * the JSONException handler.
     */
    public static RequestConfig feedbackRequest(final String text, final int type, final String target, final String feedbackMessage) {
        JSONObject request = new JSONObject();

        try {
            request.put(StringDecoder.decode(""), 2);
            request.put(StringDecoder.decode(""), StringDecoder.decode(""));
            request.put(StringDecoder.decode(""), MyApplication.deviceInfo.id);
            // The clock is read here and again a few lines below, so the two stored times can
            // differ by a few milliseconds.
            request.put(StringDecoder.decode(""), System.currentTimeMillis());
            request.put(StringDecoder.decode(""), MyApplication.getSavedNickname());
            request.put(StringDecoder.decode(""), MyApplication.getSavedAvatar());
            request.put(StringDecoder.decode(""), MyApplication.getSavedLocation());
            request.put(StringDecoder.decode(""), MyApplication.getSavedSign());
            request.put(StringDecoder.decode(""), MyApplication.getChannel());
            request.put(StringDecoder.decode(""), MyApplication.getSavedUserKey());
            request.put(StringDecoder.decode(""), System.currentTimeMillis());
            request.put(StringDecoder.decode(""), text);
            request.put(StringDecoder.decode(""), type);
            request.put(StringDecoder.decode(""), target);
            // feedbackMessage is optional: when it is null the key is skipped, so the body ends
            // after the target field.
            if (feedbackMessage != null) {
                request.put(StringDecoder.decode(""), feedbackMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        String signature = request.toString();
        return buildRequest(Constants.instance.loginUrl, signature);
    }
    
    /**
     * Copies the caller's id and introduction text and the editable profile fields of userInfo
     * into the body for updateProfileUrl. No session fields are added, so the caller's id is the
     * only identifier in the body. userInfo must be non-null because each getter is called on it.
     * A getter that returns a null object removes that key instead of sending null.
     */
    public static RequestConfig updateProfileRequest(final long id, final String personalInteduc, final User userInfo) {
        JSONObject request = new JSONObject();

        try {
            request.put(StringDecoder.decode(""), id);
            request.put(StringDecoder.decode(""), personalInteduc);
            request.put(StringDecoder.decode(""), userInfo.getDistrict());
            request.put(StringDecoder.decode(""), userInfo.getGender());
            request.put(StringDecoder.decode(""), userInfo.getWechat());
            request.put(StringDecoder.decode(""), userInfo.getQq());
            request.put(StringDecoder.decode(""), userInfo.getVipType());
            request.put(StringDecoder.decode(""), userInfo.getSmokeStatus());
            request.put(StringDecoder.decode(""), userInfo.getSalary());
            request.put(StringDecoder.decode(""), userInfo.getIncomeMax());
            request.put(StringDecoder.decode(""), userInfo.getMarriage());
            request.put(StringDecoder.decode(""), userInfo.getChildStatus());
            request.put(StringDecoder.decode(""), userInfo.getCarStatus());
            request.put(StringDecoder.decode(""), userInfo.getHometown());
            request.put(StringDecoder.decode(""), userInfo.getConstellation());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String signature = request.toString();
        return buildRequest(Constants.instance.updateProfileUrl, signature);
    }

    /**
     * Sends the saved avatar, nickname, location, sign and user key to configUrl, preceded by the
     * session fields when someone is signed in. Without a current user id, the body still carries
     * the saved profile values, so this request can be built before login.
     */
    public static RequestConfig configRequest() {

        JSONObject request = new JSONObject();

        try {
            // getCurrentUserId() is called once for the test and again for the value, and the id
            // and name are put as a pair or not at all. The same two-line guard opens most
            // builders below.
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), MyApplication.getSavedAvatar());
            request.put(StringDecoder.decode(""), MyApplication.getSavedNickname());
            request.put(StringDecoder.decode(""), MyApplication.getSavedLocation());
            request.put(StringDecoder.decode(""), MyApplication.getSavedSign());
            request.put(StringDecoder.decode(""), MyApplication.getSavedUserKey());
        } catch (Exception e) {
            e.printStackTrace();
        }

        String message = request.toString();
        return buildRequest(Constants.instance.configUrl, message);
    }

    /**
     * Sends the caller's signature and timestamp strings, a decoded constant, the device id, the
     * device model and the saved profile values to deviceInfoUrl. The caller's timestamp string
     * and the clock value added last are separate fields; the second is taken when the request is
     * built.
     */
    public static RequestConfig deviceInfoRequest(final String signature, final String timestamp) {
        JSONObject request = new JSONObject();

        try {
            request.put(StringDecoder.decode(""), signature);
            request.put(StringDecoder.decode(""), timestamp);
            request.put(StringDecoder.decode(""), StringDecoder.decode(""));
            // MyApplication.deviceInfo must be non-null here, since its id is read directly and
            // the NullPointerException would escape the catch.
            request.put(StringDecoder.decode(""), MyApplication.deviceInfo.id);
            // Build.MODEL is the model name the Android platform reports for the device. It is a
            // plain string and is always present.
            request.put(StringDecoder.decode(""), android.os.Build.MODEL);
            request.put(StringDecoder.decode(""), MyApplication.getSavedNickname());
            request.put(StringDecoder.decode(""), MyApplication.getSavedAvatar());
            request.put(StringDecoder.decode(""), MyApplication.getSavedLocation());
            request.put(StringDecoder.decode(""), MyApplication.getSavedSign());
            request.put(StringDecoder.decode(""), MyApplication.getSavedUserKey());
            request.put(StringDecoder.decode(""), System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String message = request.toString();
        return buildRequest(Constants.instance.deviceInfoUrl, message);
    }

    /**
     * Serializes a CreateDate into the body for createDateUrl, together with the saved profile
     * values and, when signed in, the session fields. createDate must be non-null. Its title,
     * content, time, address, cost type, target gender, age bounds, place names, duration, reward,
     * image URL and contact are copied unconditionally. Fields that are null objects drop their
     * keys.
     */
    public static RequestConfig createDateRequest(final CreateDate createDate) {
        JSONObject request = new JSONObject();
        
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            
            request.put(StringDecoder.decode(""), createDate.title);
            request.put(StringDecoder.decode(""), createDate.content);
            request.put(StringDecoder.decode(""), createDate.dateTime);
            request.put(StringDecoder.decode(""), createDate.address);
            request.put(StringDecoder.decode(""), createDate.costType);
            request.put(StringDecoder.decode(""), createDate.targetGender);
            request.put(StringDecoder.decode(""), createDate.minAge);
            request.put(StringDecoder.decode(""), createDate.maxAge);
            request.put(StringDecoder.decode(""), createDate.city);
            request.put(StringDecoder.decode(""), createDate.province);
            request.put(StringDecoder.decode(""), createDate.district);
            request.put(StringDecoder.decode(""), MyApplication.getSavedNickname());
            request.put(StringDecoder.decode(""), MyApplication.getSavedAvatar());
            request.put(StringDecoder.decode(""), MyApplication.getSavedLocation());
            request.put(StringDecoder.decode(""), MyApplication.getSavedSign());
            request.put(StringDecoder.decode(""), MyApplication.getSavedUserKey());
            request.put(StringDecoder.decode(""), createDate.duration);
            request.put(StringDecoder.decode(""), createDate.reward);
            request.put(StringDecoder.decode(""), createDate.imageUrl);
            request.put(StringDecoder.decode(""), createDate.contact);

            // latitude and longitude are tested separately, so one can be sent without the other.
            // photoRequest, by contrast, needs both to be non-zero.
            if (createDate.latitude != null) {
                request.put(StringDecoder.decode(""), createDate.latitude);
            }

            if (createDate.longitude != null) {
                request.put(StringDecoder.decode(""), createDate.longitude);
            }

            // A targetUserId of 0 leaves the key out. Any other value, negative ones included, is
            // sent.
            if (createDate.targetUserId != 0) {
                request.put(StringDecoder.decode(""), createDate.targetUserId);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String message = request.toString();
        return buildRequest(Constants.instance.createDateUrl, message);
    }

    /**
     * Sends a primitive item id and type to itemByIdUrl. Both are primitives, so both keys are
     * present even when their value is 0.
     */
    public static RequestConfig itemByIdRequest(final long itemId, final int type) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), type);
            request.put(StringDecoder.decode(""), itemId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.itemByIdUrl, signature);
    }

    /**
     * Sends a long and a string to queryByNameUrl. The long goes in before the string, and since
     * insertion order is kept, swapping these two lines changes the signed text. A null string
     * drops its key.
     */
    public static RequestConfig queryByNameRequest(final String s, final long i) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), i);
            request.put(StringDecoder.decode(""), s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.queryByNameUrl, signature);
    }

    /**
     * Builds the same body as queryByNameRequest. Only the target URL, queryByNameAltUrl, differs.
     */
    public static RequestConfig queryByNameAltRequest(final String s, final long i) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), i);
            request.put(StringDecoder.decode(""), s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.queryByNameAltUrl, signature);
    }

    /**
     * Sends an id, a location string and optional coordinates to locationUrl. lat and lon are
     * boxed Doubles tested one at a time, so a null drops only that key. A NaN or infinite value
     * makes put throw JSONException, which is printed and skips the remaining puts.
     */
    public static RequestConfig locationRequest(final String location, final long id, final Double lat, final Double lon) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), id);
            request.put(StringDecoder.decode(""), location);
            if (lat != null) {
                request.put(StringDecoder.decode(""), lat);
            }
            if (lon != null) {
                request.put(StringDecoder.decode(""), lon);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.locationUrl, signature);
    }

    /**
     * Sends an int and a string to statusUrl. The int is always present; a null pastime drops its
     * key.
     */
    public static RequestConfig statusRequest(final String pastime, final int i) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), i);
            request.put(StringDecoder.decode(""), pastime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.statusUrl, signature);
    }

    /**
     * Builds the same body as statusRequest and posts it to statusAltUrl instead.
     */
    public static RequestConfig statusAltRequest(final String pastime, final int i) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), i);
            request.put(StringDecoder.decode(""), pastime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.statusAltUrl, signature);
    }

    /**
     * Sends an int id, a type string and another string to pageUrl, in that put order, which is
     * the reverse of the parameter order. Null strings drop their keys; the id is always present.
     */
    public static RequestConfig pageRequest(final String str, final String type, final int id) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), id);
            request.put(StringDecoder.decode(""), type);
            request.put(StringDecoder.decode(""), str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.pageUrl, signature);
    }


    /**
     * Shared final step of each JSON builder. It wraps the URL in a RequestConfig and stores the
     * serialized body in the header map rather than in a request body, beside a signature, the
     * channel id, the version code and decoded constants. The callers' locals named signature hold
     * this body text; the actual signature is produced here by computeSignature.
     */
    private static RequestConfig buildRequest(String requestPart, String requestBody) {
        RequestConfig requestConfig = new RequestConfig(requestPart);
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put(StringDecoder.decode(""), requestBody);
        headerMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
        headerMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
        // computeSignature hashes the exact requestBody stored a few lines up. Any change to the
        // body after this point, or signing a different serialization, would leave the two headers
        // out of step.
        headerMap.put(StringDecoder.decode(""), computeSignature(requestBody));
        headerMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
        // channelId and versionCode are read from static Constants fields when the request is
        // built, so each call picks up their values at that moment.
        headerMap.put(StringDecoder.decode(""), Constants.channelId);
        headerMap.put(StringDecoder.decode(""), Constants.versionCode);
        headerMap.put(StringDecoder.decode(""), StringDecoder.decode(""));

        requestConfig.setHeaders(headerMap);
        // ParamRequestHandler is set for each config built here. The upload builders bypass this
        // method and choose their own handler.
        requestConfig.setHandlerClass(responseClass);
        return requestConfig;
    }

    // Signs the request body: salted, then hashed twice.
    private static String computeSignature(String rawString) {
        // Logs the unsigned body through Logger under a decoded tag before hashing. The result is
        // logged the same way after the second round.
        Logger.log(StringDecoder.decode(""), "" + rawString);
        String signature;

        // The decoded suffix is appended after the body, so the first hash input is the body text
        // followed by the suffix.
        String rawData = rawString + StringDecoder.decode("");

        signature = HashUtils.hash(rawData);
        // The second round hashes the text of the first digest, not the original data, so the
        // result is hash(hash(body + suffix)).
        signature = HashUtils.hash(signature);

        Logger.log(StringDecoder.decode(""), "" + signature);

        // The result depends only on the body text. Two identical bodies, such as the {} sent by
        // the argument-free builders, therefore yield identical signatures.
        return signature;
    }

    /**
     * Sends a string id, the saved avatar and nickname, a boxed netConfId and a boolean to
     * setFlagUrl. A null netConfId removes its key; the boolean is always sent as true or false.
     */
    public static RequestConfig setFlagRequest(final String id, final Long netConfId, final boolean i) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), id);
            request.put(StringDecoder.decode(""), MyApplication.getSavedAvatar());
            request.put(StringDecoder.decode(""), MyApplication.getSavedNickname());
            request.put(StringDecoder.decode(""), netConfId);
            request.put(StringDecoder.decode(""), i);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.setFlagUrl, signature);
    }

    /**
     * Sends a primitive id and type to toggleUrl. Both are always present, so the smallest body,
     * when nobody is signed in, holds just these two values.
     */
    public static RequestConfig toggleRequest(final long id, final int type) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), id);
            request.put(StringDecoder.decode(""), type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.toggleUrl, signature);
    }

    /**
     * Sends an id, page size, page number, another int and an optional month to orderUrl. month is
     * a boxed Integer: null leaves the key out, while 0 is sent as 0.
     */
    public static RequestConfig orderRequest(final long id, final int pageSize, final int pageNumber, final int i, final Integer month) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), id);
            // The parameters are declared as (id, pageSize, pageNumber), which is easy to swap at
            // call sites because both page values are ints. countRequest uses the opposite order.
            request.put(StringDecoder.decode(""), pageSize);
            request.put(StringDecoder.decode(""), pageNumber);
            request.put(StringDecoder.decode(""), i);
            request.put(StringDecoder.decode(""), month);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.orderUrl, signature);
    }

    /**
     * Builds the same body as orderRequest, with the same null rule for month, and posts it to
     * orderAltUrl.
     */
    public static RequestConfig orderAltRequest(final long id, final int pageSize, final int pageNumber, final int i, final Integer month) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), id);
            request.put(StringDecoder.decode(""), pageSize);
            request.put(StringDecoder.decode(""), pageNumber);
            request.put(StringDecoder.decode(""), i);
            request.put(StringDecoder.decode(""), month);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.orderAltUrl, signature);
    }

    /**
     * Builds the same body as orderRequest and posts it to orderThirdUrl.
     */
    public static RequestConfig orderThirdRequest(final long id, final int pageSize, final int pageNumber, final int i, final Integer month) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), id);
            request.put(StringDecoder.decode(""), pageSize);
            request.put(StringDecoder.decode(""), pageNumber);
            request.put(StringDecoder.decode(""), i);
            request.put(StringDecoder.decode(""), month);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.orderThirdUrl, signature);
    }

    /**
     * Sends one string plus the channel from MyApplication to singleStringUrl. No session fields
     * are added, even when a user is signed in.
     */
    public static RequestConfig singleStringRequest(final String s) {
        JSONObject request = new JSONObject();
        try {
            request.put(StringDecoder.decode(""), s);
            request.put(StringDecoder.decode(""), MyApplication.getChannel());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.singleStringUrl, signature);
    }

    /**
     * Sends a string, a timestamp string, a direction int, an id and a boolean to detailUrl. The
     * primitives are always present; null strings drop their keys.
     */
    public static RequestConfig detailRequest(final long id, final String s, final String timestamp, final int direction, final boolean date) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }

            request.put(StringDecoder.decode(""), s);
            request.put(StringDecoder.decode(""), timestamp);
            request.put(StringDecoder.decode(""), direction);
            request.put(StringDecoder.decode(""), id);
            request.put(StringDecoder.decode(""), date);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.detailUrl, signature);
    }

    /**
     * Posts to detailUrl, the same URL detailRequest uses, but with different fields: a long flag
     * type, boxed userId and categoryId, and the boolean named timestamp. Null boxed values remove
     * their keys, so the body can shrink to the flag type and the boolean.
     */
    public static RequestConfig flaggedItemRequest(final long flagType, final Long userId, final Integer categoryId, final boolean timestamp) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), flagType);
            request.put(StringDecoder.decode(""), userId);
            request.put(StringDecoder.decode(""), categoryId);
            request.put(StringDecoder.decode(""), timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.detailUrl, signature);
    }

    /**
     * Sends two primitive longs and a string to pairUrl. The two ids are always present; a null s
     * drops its key.
     */
    public static RequestConfig pairRequest(final long id, final long userId, final String s) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), id);
            request.put(StringDecoder.decode(""), userId);
            request.put(StringDecoder.decode(""), s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.pairUrl, signature);
    }

    /**
     * Builds a partial update for optionalFieldsUrl. userId is put first and drops out only when
     * null. face, zone and userIcon are added only when non-empty, because TextUtils.isEmpty is
     * true for both null and empty text.
     */
    public static RequestConfig optionalFieldsRequest(final Long userId, final String face, final String zone, final String userIcon, final long userName, final int sex) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }

            request.put(StringDecoder.decode(""), userId);

            if (!TextUtils.isEmpty(face)) {
                request.put(StringDecoder.decode(""), face);
            }

            if (!TextUtils.isEmpty(zone)) {
                request.put(StringDecoder.decode(""), zone);
            }

            if (!TextUtils.isEmpty(userIcon)) {
                request.put(StringDecoder.decode(""), userIcon);
            }

            // userName is a long converted to its decimal text and compared with a decoded string.
            // Only when they differ are userName and sex sent, and they are always sent together.
            // For example, userName 123 becomes "123", and both keys are added unless the decoded
            // text is also "123".
            if (!TextUtils.equals(userName+"",StringDecoder.decode(""))) {
                request.put(StringDecoder.decode(""),userName);
                request.put(StringDecoder.decode(""),sex);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.optionalFieldsUrl, signature);
    }

    /**
     * Builds a multipart upload for uploadFileUrl. The file goes into an UploadBatch, which is
     * stored in the params map beside the session fields, the channel id, the version code and
     * decoded constants. The map is passed through setExtraParams instead of the header map
     * buildRequest uses, and no signature is computed.
     */
    public static RequestConfig uploadFileRequest(final File file) {
        RequestConfig requestConfig = new RequestConfig(Constants.instance.uploadFileUrl);

        UploadBatch uploadBatch = new UploadBatch();
        HashMap params = new HashMap<>();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                params.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                params.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            // If the file cannot be opened, add throws FileNotFoundException here, so the
            // remaining puts are skipped. The config is still returned, with at most the session
            // fields in its params.
            uploadBatch.add(StringDecoder.decode(""), file);
            params.put(StringDecoder.decode(""), uploadBatch);
            params.put(StringDecoder.decode(""), StringDecoder.decode(""));
            params.put(StringDecoder.decode(""), StringDecoder.decode(""));
            params.put(StringDecoder.decode(""), StringDecoder.decode(""));
            params.put(StringDecoder.decode(""), Constants.channelId);
            params.put(StringDecoder.decode(""), Constants.versionCode);
            params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        requestConfig.setExtraParams(params);
        // FileRequestHandler parses the response here, not the ParamRequestHandler used by the
        // JSON builders.
        requestConfig.setHandlerClass(fileResponseClass);
        return requestConfig;
    }
    
    /**
     * Uploads a file to uploadFileWithIdUrl together with a long id, a type string, the integer 1,
     * the channel id, the version code and decoded constants. No session fields are added.
     */
    public static RequestConfig uploadFileWithIdRequest(final File file, final long id, final String type) {
        RequestConfig requestConfig = new RequestConfig(Constants.instance.uploadFileWithIdUrl);

        UploadBatch uploadBatch = new UploadBatch();
        try {
            // setExtraParams and setHandlerClass sit inside the try here. If add throws, the
            // returned config has neither params nor a handler class set by this method, unlike
            // uploadFileRequest, which sets both after its catch.
            uploadBatch.add(StringDecoder.decode(""), file);

            HashMap params = new HashMap<>();
            params.put(StringDecoder.decode(""), id);
            params.put(StringDecoder.decode(""), type);
            params.put(StringDecoder.decode(""), uploadBatch);
            params.put(StringDecoder.decode(""), 1);
            params.put(StringDecoder.decode(""), StringDecoder.decode(""));
            params.put(StringDecoder.decode(""), StringDecoder.decode(""));
            params.put(StringDecoder.decode(""), StringDecoder.decode(""));
            params.put(StringDecoder.decode(""), Constants.channelId);
            params.put(StringDecoder.decode(""), Constants.versionCode);
            params.put(StringDecoder.decode(""), StringDecoder.decode(""));

            requestConfig.setExtraParams(params);
            requestConfig.setHandlerClass(fileResponseClass);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return requestConfig;
    }

    /**
     * Sends one boxed id to longIdUrl. A null id removes the key, which leaves only the session
     * fields, or {} when nobody is signed in.
     */
    public static RequestConfig longIdRequest(final Long id) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.longIdUrl, signature);
    }

    /**
     * Sends one string to stringUrl. A null string leaves only the session fields.
     */
    public static RequestConfig stringRequest(final String s) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.stringUrl, signature);
    }

    /**
     * Sends a username and a password to stringPairUrl after the session fields. Both values
     * travel inside the serialized body that buildRequest stores in the header map, and a null one
     * drops its key.
     */
    public static RequestConfig stringPairRequest(final String username, final String password) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), username);
            request.put(StringDecoder.decode(""), password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.stringPairUrl, signature);
    }

    /**
     * Sends a boxed netConfId and an int originId to longIntUrl. A null netConfId drops only its
     * own key, and originId is always present.
     */
    public static RequestConfig longIntRequest(final Long netConfId, final int originId) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), netConfId);
            request.put(StringDecoder.decode(""), originId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.longIntUrl, signature);
    }

    /**
     * Builds the same single-id body as longIdRequest, with the same null rule, and posts it to
     * longIdAltUrl.
     */
    public static RequestConfig longIdAltRequest(final Long id) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.longIdAltUrl, signature);
    }

    /**
     * Sends the saved avatar and nickname, an id, page number, page size, the saved sign and the
     * saved token to countUrl. Saved values that are null drop their keys, so a missing token
     * simply leaves that key out.
     */
    public static RequestConfig countRequest(final long id, final int pageNumber, final int pageSize) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), MyApplication.getSavedAvatar());
            request.put(StringDecoder.decode(""), MyApplication.getSavedNickname());
            request.put(StringDecoder.decode(""), id);
            // pageNumber is put before pageSize, matching the parameter order (id, pageNumber,
            // pageSize), which is the reverse of orderRequest.
            request.put(StringDecoder.decode(""), pageNumber);
            request.put(StringDecoder.decode(""), pageSize);
            request.put(StringDecoder.decode(""), MyApplication.getSavedSign());
            request.put(StringDecoder.decode(""), MyApplication.getSavedToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.countUrl, signature);
    }

    /**
     * Sends a text and a primitive long id to stringLongUrl. The id is always present; a null text
     * drops its key.
     */
    public static RequestConfig stringLongRequest(final String text, final long id) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), text);
            request.put(StringDecoder.decode(""), id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.stringLongUrl, signature);
    }

    /**
     * Sends the saved avatar and nickname, a boxed id, page number, page size and a text to
     * longPagedStringUrl. A null id or text drops only its own key; the page values are always
     * present.
     */
    public static RequestConfig longPagedStringRequest(final Long id, final int pageNumber, final int pageSize, final String text) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), MyApplication.getSavedAvatar());
            request.put(StringDecoder.decode(""), MyApplication.getSavedNickname());
            request.put(StringDecoder.decode(""), id);
            request.put(StringDecoder.decode(""), pageNumber);
            request.put(StringDecoder.decode(""), pageSize);
            request.put(StringDecoder.decode(""), text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.longPagedStringUrl, signature);
    }

    /**
     * Sends only the session fields to sessionUrl. When no user is signed in, the body is {} and
     * its signature is the same for every such call.
     */
    public static RequestConfig sessionRequest() {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.sessionUrl, signature);
    }

    /**
     * Builds a search body for searchUrl from a text, three caller strings, the saved location,
     * avatar and nickname, and four boxed Integers for paging, origin and status type. Each
     * argument is a String or an Integer, so passing null drops that key, and a caller can leave
     * any filter unset.
     */
    public static RequestConfig searchRequest(final String text, final Integer pageNumber, final Integer pageSize, final Integer originId, final Integer statusType, final String loginParam, final String userConfString, final String locationString) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), text);
            request.put(StringDecoder.decode(""), loginParam);
            request.put(StringDecoder.decode(""), MyApplication.getSavedLocation());
            request.put(StringDecoder.decode(""), userConfString);
            request.put(StringDecoder.decode(""), locationString);
            request.put(StringDecoder.decode(""), MyApplication.getSavedAvatar());
            request.put(StringDecoder.decode(""), MyApplication.getSavedNickname());
            request.put(StringDecoder.decode(""), pageNumber);
            request.put(StringDecoder.decode(""), pageSize);
            request.put(StringDecoder.decode(""), originId);
            request.put(StringDecoder.decode(""), statusType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.searchUrl, signature);
    }

    /**
     * Builds the body for publishUrl from the session fields, the saved profile values, content,
     * boxed image and voice ids, a video string, a string list, coordinates and optional image
     * descriptions. data must be non-null because its size is read; a NullPointerException there
     * is not caught by the JSONException handler.
     */
    public static RequestConfig publishRequest(final String content, final Integer image, final String video,
                                               final Integer voiceId, final List<String> data, final double latitude,
                                               final double longitude, final List<String> uidBeans,
                                               final List<PublishImgFileBean> imgFileBeans) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), MyApplication.getSavedAvatar());
            request.put(StringDecoder.decode(""), MyApplication.getSavedNickname());
            request.put(StringDecoder.decode(""), MyApplication.getSavedLocation());
            request.put(StringDecoder.decode(""), MyApplication.getSavedSign());
            request.put(StringDecoder.decode(""), MyApplication.getSavedUserKey());
            request.put(StringDecoder.decode(""), content);
            request.put(StringDecoder.decode(""), image);
            request.put(StringDecoder.decode(""), video);
            request.put(StringDecoder.decode(""), voiceId);
            // The strings in data are copied in list order. An empty list still sends an empty
            // array under its key.
            JSONArray list = new JSONArray();
            for (int i = 0; i < data.size(); i++) {
                list.put(data.get(i));
            }
            request.put(StringDecoder.decode(""), list);
            // latitude and longitude are primitives and are always sent, 0.0 included. A NaN or
            // infinite value makes put throw, which also skips the image list below.
            request.put(StringDecoder.decode(""), latitude);
            request.put(StringDecoder.decode(""), longitude);
            // The image array is added only for a non-null, non-empty list. Each entry becomes an
            // object holding its URL, width and height, in list order; for example, two beans
            // produce a two-element array.
            if (imgFileBeans != null && !imgFileBeans.isEmpty()) {
                JSONArray imgList = new JSONArray();
                for (int i = 0; i < imgFileBeans.size(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(StringDecoder.decode(""),imgFileBeans.get(i).getUrl());
                    jsonObject.put(StringDecoder.decode(""),imgFileBeans.get(i).getWidth());
                    jsonObject.put(StringDecoder.decode(""),imgFileBeans.get(i).getHeight());
                    imgList.put(jsonObject);
                }
                request.put(StringDecoder.decode(""),imgList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.publishUrl, signature);
    }

    /**
     * Sends a boxed id and two strings to longStringsUrl. Any of the three that is null drops its
     * own key.
     */
    public static RequestConfig longStringsRequest(final Long id, final String str, final String postId) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), id);
            request.put(StringDecoder.decode(""), str);
            request.put(StringDecoder.decode(""), postId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.longStringsUrl, signature);
    }

    /**
     * Sends two string lists as separate JSON arrays to listsUrl. Both lists must be non-null
     * because their sizes are read. Their lengths are not compared here, so the two arrays can
     * differ in size.
     */
    public static RequestConfig listsRequest(final List<String> fields, final List<String> values) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            JSONArray fieldArray = new JSONArray();
            for (int i = 0; i < fields.size(); i++) {
                fieldArray.put(fields.get(i));
            }
            JSONArray valueArray = new JSONArray();
            for (int i = 0; i < values.size(); i++) {
               valueArray.put(values.get(i));
            }

            request.put(StringDecoder.decode(""), fieldArray);
            request.put(StringDecoder.decode(""), valueArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.listsUrl, signature);
    }

    /**
     * Sends one boolean to longer-lived callers at booleanUrl; the value is always present as true
     * or false, after the optional session fields.
     */
    public static RequestConfig booleanRequest(final boolean b) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), b);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.booleanUrl, signature);
    }

    /**
     * Builds a card body for cardUrl: the integer 1, a target, a use id and a decoded constant.
     * Card details are added only when useId is 4; then cardType is sent too, and cardInfo is read
     * as a BankCard for cardType 3 or a RechangeCard for cardType 4.
     */
    public static RequestConfig cardRequest(long target, int useId,Object cardInfo, int cardType) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), 1);
            request.put(StringDecoder.decode(""), target);
            request.put(StringDecoder.decode(""), useId);
            request.put(StringDecoder.decode(""), StringDecoder.decode(""));
            // Trace: useId 4 with cardType 3 adds cardType plus number, holder, bank and phone;
            // cardType 4 adds number and password; any other cardType adds cardType alone. A
            // cardInfo of the wrong class throws ClassCastException, which the JSONException catch
            // does not handle.
            if (useId == 4) {
                request.put(StringDecoder.decode(""), cardType);
                if (cardType == 3) {
                    request.put(StringDecoder.decode(""), ((BankCard)cardInfo).getCardNumber());
                    request.put(StringDecoder.decode(""), ((BankCard)cardInfo).getHolderName());
                    request.put(StringDecoder.decode(""), ((BankCard)cardInfo).getBankName());
                    request.put(StringDecoder.decode(""), ((BankCard)cardInfo).getPhone());
                }else  if (cardType == 4){
                    request.put(StringDecoder.decode(""), ((RechangeCard)cardInfo).getCardNumber());
                    request.put(StringDecoder.decode(""), ((RechangeCard)cardInfo).getPassword());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.cardUrl, signature);
    }

    /**
     * Applies the same card rules as cardRequest, posting to cardWithNoteUrl, and adds a comment
     * message and a boxed flagStatus. A null commentMessage or flagStatus drops its key. The useId
     * 4 branch with cardType 3 or 4 casts cardInfo exactly as cardRequest does.
     */
    public static RequestConfig cardWithNoteRequest(long target, Long flagStatus, int useId,Object cardInfo, int cardType, String commentMessage) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), 1);
            request.put(StringDecoder.decode(""), target);
            request.put(StringDecoder.decode(""), commentMessage);
            request.put(StringDecoder.decode(""), useId);
            request.put(StringDecoder.decode(""), flagStatus);
            request.put(StringDecoder.decode(""), StringDecoder.decode(""));
            if (useId == 4) {
                request.put(StringDecoder.decode(""), cardType);
                if (cardType == 3) {
                    request.put(StringDecoder.decode(""), ((BankCard)cardInfo).getCardNumber());
                    request.put(StringDecoder.decode(""), ((BankCard)cardInfo).getHolderName());
                    request.put(StringDecoder.decode(""), ((BankCard)cardInfo).getBankName());
                    request.put(StringDecoder.decode(""), ((BankCard)cardInfo).getPhone());
                }else  if (cardType == 4){
                    request.put(StringDecoder.decode(""), ((RechangeCard)cardInfo).getCardNumber());
                    request.put(StringDecoder.decode(""), ((RechangeCard)cardInfo).getPassword());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.cardWithNoteUrl, signature);
    }

    /**
     * Sends a flag type, an id, page size, a timestamp and page number to sixArgUrl, plus highId
     * when it is non-zero. For example, highId 0 leaves that key out, while highId 57 is sent.
     */
    public static RequestConfig sixArgRequest(final long id, final int pageSize, final int pageNumber, final long timestamp, final int flagType, final long highId) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), flagType);
            request.put(StringDecoder.decode(""), id);
            request.put(StringDecoder.decode(""), pageSize);
            request.put(StringDecoder.decode(""), timestamp);
            request.put(StringDecoder.decode(""), pageNumber);
            if (highId != 0) {
                request.put(StringDecoder.decode(""), highId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.sixArgUrl, signature);
    }

    /**
     * Builds the same single boxed-id body as longIdRequest and posts it to longIdThirdUrl.
     */
    public static RequestConfig longIdThirdRequest(final Long id) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.longIdThirdUrl, signature);
    }

    /**
     * Sends one primitive long to idUrl. Unlike the boxed-id builders, the id is present even when
     * it is 0.
     */
    public static RequestConfig idRequest(final long id) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.idUrl, signature);
    }

    /**
     * Sends only the session fields to listUrl, or {} when no user is signed in.
     */
    public static RequestConfig listRequest() {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.listUrl, signature);
    }

    /**
     * Shares idFlagUrl with idOneRequest. The two bodies differ only in the second value, which is
     * 0 here and 1 there.
     */
    public static RequestConfig idZeroRequest(final long id) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), id);
            request.put(StringDecoder.decode(""), 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.idFlagUrl, signature);
    }

    /**
     * Counterpart of idZeroRequest: the same id layout with 1 as the second value, sent to
     * idFlagUrl.
     */
    public static RequestConfig idOneRequest(final long id) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), id);
            request.put(StringDecoder.decode(""), 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.idFlagUrl, signature);
    }

    /**
     * Sends one primitive id to idDeleteUrl after the optional session fields. The id is present
     * even when 0.
     */
    public static RequestConfig idDeleteRequest(final long id) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.idDeleteUrl, signature);
    }

    /**
     * Sends one primitive id to idQueryUrl. It matches idDeleteRequest's body but goes to a
     * different URL.
     */
    public static RequestConfig idQueryRequest(final long id) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.idQueryUrl, signature);
    }

    /**
     * Sends a boxed id, the integer 0 and a text to goodsUrl, plus the price and count of goods
     * when goods is non-null. goodsTextRequest posts to the same URL with 1 in place of this 0 and
     * never adds goods fields.
     */
    public static RequestConfig goodsRequest(final Long id, final String text, final Goods goods) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), id);
            request.put(StringDecoder.decode(""), 0);
            request.put(StringDecoder.decode(""), text);
            if (goods != null) {
                request.put(StringDecoder.decode(""), goods.getPrice());
                request.put(StringDecoder.decode(""), goods.getCount());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.goodsUrl, signature);
    }

    /**
     * Sends a boxed id, the integer 1 and a text to goodsUrl. A null id or text drops its key; the
     * 1 is always present.
     */
    public static RequestConfig goodsTextRequest(final Long id, final String text) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), id);
            request.put(StringDecoder.decode(""), 1);
            request.put(StringDecoder.decode(""), text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.goodsUrl, signature);
    }

    /**
     * Sends id, value and type to typedIdUrl. The parameters arrive as (type, id, value), but they
     * are put as id, value, type, and that put order is what gets serialized and signed.
     */
    public static RequestConfig typedIdRequest(final int type, final Long id, final int value) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), id);
            request.put(StringDecoder.decode(""), value);
            request.put(StringDecoder.decode(""), type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.typedIdUrl, signature);
    }

    /**
     * Builds the same layout as typedIdRequest, with the same put order, and posts it to
     * typedIdAltUrl.
     */
    public static RequestConfig typedIdAltRequest(final int type, final Long id, final int value) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), id);
            request.put(StringDecoder.decode(""), value);
            request.put(StringDecoder.decode(""), type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.typedIdAltUrl, signature);
    }

    /**
     * Sends a boxed id and an int to longIntAltUrl. A null id drops only its key.
     */
    public static RequestConfig longIntAltRequest(final Long id, final int value) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), id);
            request.put(StringDecoder.decode(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.longIntAltUrl, signature);
    }

    /**
     * Sends id, otherId and type to idPairTypeUrl. The parameters come in as (id, type, otherId),
     * but otherId is put second; null ids drop their keys.
     */
    public static RequestConfig idPairTypeRequest(final Long id, final int type, final Long otherId) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), id);
            request.put(StringDecoder.decode(""), otherId);
            request.put(StringDecoder.decode(""), type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.idPairTypeUrl, signature);
    }

    /**
     * Uploads a file to uploadUserFileUrl with the current user id and name, the integer 1, the
     * channel id, the version code and decoded constants. A missing file throws
     * FileNotFoundException to the caller before any params are built.
     */
    public static RequestConfig uploadUserFileRequest(final File file) throws FileNotFoundException {
        RequestConfig requestConfig = new RequestConfig(Constants.instance.uploadUserFileUrl);

        UploadBatch uploadBatch = new UploadBatch();
        uploadBatch.add(StringDecoder.decode(""), file);

        HashMap params = new HashMap<>();
        // The user id and name are put without the null guard the JSON builders use. A HashMap
        // keeps null values, so when nobody is signed in they are passed on as nulls.
        params.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
        params.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
        params.put(StringDecoder.decode(""), uploadBatch);
        params.put(StringDecoder.decode(""), 1);
        params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        params.put(StringDecoder.decode(""), Constants.channelId);
        params.put(StringDecoder.decode(""), Constants.versionCode);
        params.put(StringDecoder.decode(""), StringDecoder.decode(""));

        requestConfig.setExtraParams(params);
        requestConfig.setHandlerClass(fileResponseClass);
        return requestConfig;
    }

    /**
     * Sends one string to plainStringUrl with no session fields. A null text gives the body {}.
     */
    public static RequestConfig plainStringRequest(final String text) {
        JSONObject request = new JSONObject();
        try {
            request.put(StringDecoder.decode(""), text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.plainStringUrl, signature);
    }

    /**
     * Sends two strings to plainStringPairUrl with no session fields; a null one drops its key.
     */
    public static RequestConfig plainStringPairRequest(final String first, final String second) {
        JSONObject request = new JSONObject();
        try {
            request.put(StringDecoder.decode(""), first);
            request.put(StringDecoder.decode(""), second);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.plainStringPairUrl, signature);
    }

    /**
     * Sends three strings to stringTripleUrl with no session fields. stringTripleSessionRequest
     * posts to the same URL with session fields and extra leading values.
     */
    public static RequestConfig stringTripleRequest(final String first, final String second, final String third) {
        JSONObject request = new JSONObject();
        try {
            request.put(StringDecoder.decode(""), first);
            request.put(StringDecoder.decode(""), second);
            request.put(StringDecoder.decode(""), third);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.stringTripleUrl, signature);
    }

    /**
     * Sends an int type and two boxed ids to typeIdPairUrl. The type is always present; null ids
     * drop their keys.
     */
    public static RequestConfig typeIdPairRequest(final int type, final Long id, final Long otherId) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), type);
            request.put(StringDecoder.decode(""), id);
            request.put(StringDecoder.decode(""), otherId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.typeIdPairUrl, signature);
    }

    /**
     * Only the session fields go to sessionInfoUrl, which gives {} when nobody is signed in.
     */
    public static RequestConfig sessionInfoRequest() {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.sessionInfoUrl, signature);
    }

    /**
     * Sends one string to stringOrDefaultUrl. When the text equals a decoded match string, a
     * decoded substitute is sent in its place.
     */
    public static RequestConfig stringOrDefaultRequest(final String text) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            // TextUtils.equals compares null-safely, so a null text takes the else branch whenever
            // the match string is non-null, and put then drops the key.
            if (TextUtils.equals(text, StringDecoder.decode(""))) {
                request.put(StringDecoder.decode(""), StringDecoder.decode(""));
            } else {
                request.put(StringDecoder.decode(""), text);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.stringOrDefaultUrl, signature);
    }

    /**
     * Sends the saved sign from MyApplication to signUrl. If none is saved, the key is dropped and
     * only the session fields remain.
     */
    public static RequestConfig signRequest() {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), MyApplication.getSavedSign());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.signUrl, signature);
    }

    /**
     * Uploads a picture to uploadPictureUrl with a type, a boxed price, a text, optional count and
     * coordinate fields, the channel id and the version code, and attaches a progress callback.
     * The user id and name are put without a null guard, so they are null when nobody is signed
     * in. A missing file throws FileNotFoundException to the caller.
     */
    public static RequestConfig photoRequest(final File file, final int type, final Double price, final String text,
                                             final ProgressCallback callback, final int count,
                                             final double latitude, final double longitude)
            throws FileNotFoundException {
        RequestConfig requestConfig = new RequestConfig(Constants.instance.uploadPictureUrl);

        UploadBatch uploadBatch = new UploadBatch();
        uploadBatch.add(StringDecoder.decode(""), file);

        HashMap params = new HashMap<>();
        params.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
        params.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
        params.put(StringDecoder.decode(""), uploadBatch);
        params.put(StringDecoder.decode(""), type);
        // A null price or text is kept as a null value in the HashMap, because HashMap accepts
        // null values.
        params.put(StringDecoder.decode(""), price);
        params.put(StringDecoder.decode(""), text);
        // count is reduced to a flag: any positive count adds the integer 1, and 0 or less adds
        // nothing. For example, count 5 sends 1, not 5.
        if (count > 0) {
            params.put(StringDecoder.decode(""), 1);
        }
        // Coordinates are only sent when both are set.
        if (0.0 != latitude && 0.0 != longitude) {
            // Example: latitude 31.2 with longitude 0.0 fails the test, so neither coordinate is
            // put.
            params.put(StringDecoder.decode(""), latitude);
            params.put(StringDecoder.decode(""), longitude);
        }
        params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        params.put(StringDecoder.decode(""), Constants.channelId);
        params.put(StringDecoder.decode(""), Constants.versionCode);
        params.put(StringDecoder.decode(""), StringDecoder.decode(""));

        // photoRequest is the only builder here that sets progressCallback on the config.
        requestConfig.progressCallback = callback;
        requestConfig.setExtraParams(params);
        requestConfig.setHandlerClass(pictureResponseClass);
        return requestConfig;
    }

    /**
     * Sends type and then id to intLongUrl, although the parameters are declared (id, type). A
     * null id drops its key.
     */
    public static RequestConfig intLongRequest(final Long id, final int type) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), type);
            request.put(StringDecoder.decode(""), id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.intLongUrl, signature);
    }

    /**
     * Builds a single boxed-id body like longIdRequest and posts it to longIdQueryUrl.
     */
    public static RequestConfig longIdQueryRequest(final Long id) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.longIdQueryUrl, signature);
    }

    /**
     * Sends a boxed id and an int to longIntQueryUrl. The int is always present; a null id drops
     * its key.
     */
    public static RequestConfig longIntQueryRequest(final Long id, final int value) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), id);
            request.put(StringDecoder.decode(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.longIntQueryUrl, signature);
    }

    /**
     * Sends a boxed flag, an optional id, the saved avatar and nickname, userId, otherId and count
     * to filterUrl. Null boxed values drop their keys, so a caller can omit any of them by passing
     * null.
     */
    public static RequestConfig filterRequest(final Long id, final Long userId, final Boolean flag, final Long otherId, final Integer count) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), flag);
            // id is sent only when it is non-null and positive: id 0 or -3 is left out, id 12 is
            // sent. The null check must stay first, because id > 0L unboxes id and a null would
            // throw.
            if (id != null && id > 0L) {
                request.put(StringDecoder.decode(""), id);
            }
            request.put(StringDecoder.decode(""), MyApplication.getSavedAvatar());
            request.put(StringDecoder.decode(""), MyApplication.getSavedNickname());
            request.put(StringDecoder.decode(""), userId);
            request.put(StringDecoder.decode(""), otherId);
            request.put(StringDecoder.decode(""), count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.filterUrl, signature);
    }

    /**
     * Sends a text, a boxed id and the saved avatar, nickname, location and sign to
     * stringWithIdUrl. Nulls drop their keys.
     */
    public static RequestConfig stringWithIdRequest(final String text, final Long id) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), text);
            request.put(StringDecoder.decode(""), id);
            request.put(StringDecoder.decode(""), MyApplication.getSavedAvatar());
            request.put(StringDecoder.decode(""), MyApplication.getSavedNickname());
            request.put(StringDecoder.decode(""), MyApplication.getSavedLocation());
            request.put(StringDecoder.decode(""), MyApplication.getSavedSign());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.stringWithIdUrl, signature);
    }

    /**
     * Builds a single boxed-id body and posts it to longIdLookupUrl. A null id leaves only the
     * session fields.
     */
    public static RequestConfig longIdLookupRequest(final Long id) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.longIdLookupUrl, signature);
    }

    /**
     * Puts the saved avatar and nickname first, then id, text and the saved sign, and posts to
     * stringWithIdAltUrl. Compared with stringWithIdRequest the fields come in a different order
     * and the saved location is absent.
     */
    public static RequestConfig stringWithIdAltRequest(final String text, final Long id) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), MyApplication.getSavedAvatar());
            request.put(StringDecoder.decode(""), MyApplication.getSavedNickname());
            request.put(StringDecoder.decode(""), id);
            request.put(StringDecoder.decode(""), text);
            request.put(StringDecoder.decode(""), MyApplication.getSavedSign());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.stringWithIdAltUrl, signature);
    }

    /**
     * Carries nothing but the session fields, to accountUrl. It is {} when signed out.
     */
    public static RequestConfig accountRequest() {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.accountUrl, signature);
    }

    /**
     * Builds the same session-only body as accountRequest and posts it to accountInfoUrl.
     */
    public static RequestConfig accountInfoRequest() {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.accountInfoUrl, signature);
    }

    /**
     * Builds a session-only body for accountStateUrl. Its text is identical to accountRequest's
     * for the same user; only the URL differs.
     */
    public static RequestConfig accountStateRequest() {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.accountStateUrl, signature);
    }

    /**
     * Builds a session-only body for profileStateUrl, giving {} when no user id is set.
     */
    public static RequestConfig profileStateRequest() {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.profileStateUrl, signature);
    }

    /**
     * Builds a session-only body for profileInfoUrl, giving {} when no user id is set.
     */
    public static RequestConfig profileInfoRequest() {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.profileInfoUrl, signature);
    }

    /**
     * Sends one int to intUrl. As a primitive it is present even when 0.
     */
    public static RequestConfig intRequest(final int value) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.intUrl, signature);
    }

    /**
     * Sends the saved avatar, nickname, location, sign and user key, then value, to deviceIntUrl.
     * Saved values that are null drop their keys; value is always present.
     */
    public static RequestConfig deviceIntRequest(final int value, final int extra) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), MyApplication.getSavedAvatar());
            request.put(StringDecoder.decode(""), MyApplication.getSavedNickname());
            request.put(StringDecoder.decode(""), MyApplication.getSavedLocation());
            request.put(StringDecoder.decode(""), MyApplication.getSavedSign());
            request.put(StringDecoder.decode(""), MyApplication.getSavedUserKey());
            request.put(StringDecoder.decode(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.deviceIntUrl, signature);
    }

    /**
     * Sends the saved token and an int to tokenIntUrl. A missing token drops only its own key.
     */
    public static RequestConfig tokenIntRequest(final int value) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), MyApplication.getSavedToken());
            request.put(StringDecoder.decode(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.tokenIntUrl, signature);
    }

    /**
     * Sends the saved sign, then type, then id to signedLongIntUrl. That put order reverses the
     * (id, type) parameter order.
     */
    public static RequestConfig signedLongIntRequest(final long id, final int type) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), MyApplication.getSavedSign());
            request.put(StringDecoder.decode(""), type);
            request.put(StringDecoder.decode(""), id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.signedLongIntUrl, signature);
    }

    /**
     * Sends one primitive id to idDetailUrl after the optional session fields.
     */
    public static RequestConfig idDetailRequest(final long id) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.idDetailUrl, signature);
    }

    /**
     * Sends an empty object to noArgUrl. The body is always {}, so its signature is the same on
     * every call.
     */
    public static RequestConfig noArgRequest() {
        JSONObject request = new JSONObject();
        String signature = request.toString();
        return buildRequest(Constants.instance.noArgUrl, signature);
    }

    /**
     * Sends {} to emptyUrl, with no session fields even when a user is signed in.
     */
    public static RequestConfig emptyRequest() {
        JSONObject request = new JSONObject();
        String signature = request.toString();
        return buildRequest(Constants.instance.emptyUrl, signature);
    }

    /**
     * Sends a primitive id and type to idTypeUrl. Both are always present.
     */
    public static RequestConfig idTypeRequest(final long id, final int type) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), id);
            request.put(StringDecoder.decode(""), type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.idTypeUrl, signature);
    }

    /**
     * Sends two primitive ids and an int type to idPairIntUrl, in parameter order. All three are
     * always present.
     */
    public static RequestConfig idPairIntRequest(final long id, final long otherId, final int type) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), id);
            request.put(StringDecoder.decode(""), otherId);
            request.put(StringDecoder.decode(""), type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.idPairIntUrl, signature);
    }

    /**
     * Builds the same id and type body as idTypeRequest and posts it to idTypeAltUrl.
     */
    public static RequestConfig idTypeAltRequest(final long id, final int type) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), id);
            request.put(StringDecoder.decode(""), type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.idTypeAltUrl, signature);
    }

    /**
     * Builds a session-only body for userStateUrl, giving {} when signed out.
     */
    public static RequestConfig userStateRequest() {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.userStateUrl, signature);
    }

    /**
     * Sends the saved location, sign, user key, avatar and nickname, then type, value and the
     * integer parsed from idText, to parsedIdUrl.
     */
    public static RequestConfig parsedIdRequest(final String idText, final int type, final int value) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), MyApplication.getSavedLocation());
            request.put(StringDecoder.decode(""), MyApplication.getSavedSign());
            request.put(StringDecoder.decode(""), MyApplication.getSavedUserKey());
            request.put(StringDecoder.decode(""), MyApplication.getSavedAvatar());
            request.put(StringDecoder.decode(""), MyApplication.getSavedNickname());
            request.put(StringDecoder.decode(""), type);
            request.put(StringDecoder.decode(""), value);
            // Integer.parseInt accepts only decimal int text: "42" gives 42, while "4.2", "" or
            // null throw NumberFormatException. The JSONException catch does not handle it, so the
            // exception reaches the caller.
            request.put(StringDecoder.decode(""), Integer.parseInt(idText));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.parsedIdUrl, signature);
    }

    /**
     * Sends a text, an int type and a primitive id to stringIntLongUrl. Only the text can drop
     * out, when it is null.
     */
    public static RequestConfig stringIntLongRequest(final String text, final int type, final long id) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), text);
            request.put(StringDecoder.decode(""), type);
            request.put(StringDecoder.decode(""), id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.stringIntLongUrl, signature);
    }

    /**
     * Sends the current user's gender as an int, two strings, a value and the integer 1 to
     * typedStringUrl.
     */
    public static RequestConfig typedStringsRequest(final String first, final String second, final int value) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            // MyApplication.currentUser and its gender must be non-null here. intValue unboxes the
            // gender, and a null throws NullPointerException, which this catch does not handle.
            request.put(StringDecoder.decode(""), MyApplication.currentUser.getGender().intValue());
            request.put(StringDecoder.decode(""), first);
            request.put(StringDecoder.decode(""), second);
            request.put(StringDecoder.decode(""), value);
            request.put(StringDecoder.decode(""), 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.typedStringUrl, signature);
    }

    /**
     * Shares typedStringUrl with typedStringsRequest but sends a text, a boxed id, the integer 2
     * and a value, and no gender. Where typedStringsRequest puts 1 last, this builder puts 2
     * third.
     */
    public static RequestConfig typedStringIdRequest(final String text, final Long id, final int value) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), text);
            request.put(StringDecoder.decode(""), id);
            request.put(StringDecoder.decode(""), 2);
            request.put(StringDecoder.decode(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.typedStringUrl, signature);
    }

    /**
     * Sends a text, with the same substitution as stringOrDefaultRequest, plus an optional value
     * and an optional extra string to stringOrDefaultWithIntUrl.
     */
    public static RequestConfig stringOrDefaultWithIntRequest(final String text, final int value, final String extra) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            if (TextUtils.equals(text, StringDecoder.decode(""))) {
                request.put(StringDecoder.decode(""), StringDecoder.decode(""));
            } else {
                request.put(StringDecoder.decode(""), text);
            }
            // -1 marks an absent value: value -1 leaves the key out, while 0 or any other number
            // is sent.
            if (value != -1) {
                request.put(StringDecoder.decode(""), value);
            }
            // extra is sent only when it is neither null nor empty.
            if (!TextUtils.isEmpty(extra)) {
                request.put(StringDecoder.decode(""), extra);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.stringOrDefaultWithIntUrl, signature);
    }

    /**
     * Sends an id and a 1 or 0 flag to idWithFlagUrl, without session fields.
     */
    public static RequestConfig idWithFlagRequest(final long id) {
        JSONObject request = new JSONObject();
        try {
            request.put(StringDecoder.decode(""), id);
            // The flag mirrors MyApplication.userDataConfig.isFeatureEnabled(): true gives 1 and
            // false gives 0. userDataConfig must be non-null, since a NullPointerException here is
            // not caught.
            request.put(StringDecoder.decode(""), MyApplication.userDataConfig.isFeatureEnabled() ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.idWithFlagUrl, signature);
    }

    /**
     * Sends an id and a numeric form of enabled to idBooleanUrl.
     */
    public static RequestConfig idBooleanRequest(final long id, final boolean enabled) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), id);
            // true maps to 1 and false maps to 2, not 0.
            if (enabled) {
                request.put(StringDecoder.decode(""), 1);
            } else {
                request.put(StringDecoder.decode(""), 2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.idBooleanUrl, signature);
    }

    /**
     * Sends one int to intAltUrl. It builds the same body as intRequest but posts to a different
     * URL.
     */
    public static RequestConfig intAltRequest(final int value) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.intAltUrl, signature);
    }

    /**
     * Sends optional code, pay-mode and flag markers to extraCodeUrl after the session fields.
     * Each part is tested on its own, so the body can carry any mix of them, or only the session
     * fields.
     */
    public static RequestConfig extraCodeRequest(final Integer value, final int flag) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            // extraCode and value travel together: both are added only when
            // MyApplication.extraCode is non-empty and value is non-null, and otherwise neither
            // is.
            if (!TextUtils.isEmpty(MyApplication.extraCode) && value != null) {
                request.put(StringDecoder.decode(""), MyApplication.extraCode);
                request.put(StringDecoder.decode(""), value);
            }
            // Example: payMode 1 and flag 1 add two markers, each the integer 1; payMode 2 and
            // flag 0 add none. userDataConfig must be non-null.
            if (MyApplication.userDataConfig.getPayMode() == 1) {
                request.put(StringDecoder.decode(""), 1);
            }
            if (flag == 1) {
                request.put(StringDecoder.decode(""), 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.extraCodeUrl, signature);
    }

    /**
     * Sends type, id and coordinates to positionUrl. The doubles are always put; a NaN or infinite
     * value makes put throw and skips the rest.
     */
    public static RequestConfig positionRequest(final int type, final long id, final double latitude, final double longitude) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), type);
            request.put(StringDecoder.decode(""), id);
            request.put(StringDecoder.decode(""), latitude);
            request.put(StringDecoder.decode(""), longitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.positionUrl, signature);
    }

    /**
     * Sends a text and an int to stringIntUrl. The int is always present; a null text drops its
     * key.
     */
    public static RequestConfig stringIntRequest(final String text, final int value) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), text);
            request.put(StringDecoder.decode(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.stringIntUrl, signature);
    }

    /**
     * Sends the fixed integer 2 and then a text to typeTwoStringUrl.
     */
    public static RequestConfig typeTwoStringRequest(final String text) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), 2);
            request.put(StringDecoder.decode(""), text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.typeTwoStringUrl, signature);
    }

    /**
     * Posts to stringTripleUrl like stringTripleRequest but adds the session fields, the integer 2
     * and a decoded constant before the three strings. Two bodies from the same URL can therefore
     * differ in shape.
     */
    public static RequestConfig stringTripleSessionRequest(final String first, final String second, final String third) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), 2);
            request.put(StringDecoder.decode(""), StringDecoder.decode(""));
            request.put(StringDecoder.decode(""), first);
            request.put(StringDecoder.decode(""), second);
            request.put(StringDecoder.decode(""), third);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.stringTripleUrl, signature);
    }

    /**
     * Builds a session-only body for userInfoUrl, giving {} when signed out.
     */
    public static RequestConfig userInfoRequest() {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.userInfoUrl, signature);
    }

    /**
     * Sends one string to sessionStringUrl after the optional session fields; a null text drops
     * its key.
     */
    public static RequestConfig sessionStringRequest(final String text) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.sessionStringUrl, signature);
    }

    /**
     * Sends one string to bareStringUrl with no session fields, giving {} for a null text.
     */
    public static RequestConfig bareStringRequest(final String text) {
        JSONObject request = new JSONObject();
        try {
            request.put(StringDecoder.decode(""), text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.bareStringUrl, signature);
    }

    /**
     * Sends two strings to sessionStringPairUrl after the optional session fields. Null strings
     * drop their keys.
     */
    public static RequestConfig sessionStringPairRequest(final String first, final String second) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), first);
            request.put(StringDecoder.decode(""), second);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.sessionStringPairUrl, signature);
    }

    /**
     * Sends one string to sessionTextUrl after the optional session fields.
     */
    public static RequestConfig sessionTextRequest(final String text) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.sessionTextUrl, signature);
    }

    /**
     * Sends an int type, three strings and a boolean to intStringsBooleanUrl. The type and boolean
     * are always present; null strings drop out.
     */
    public static RequestConfig intStringsBooleanRequest(final int type, final String first, final String second, final String third, final boolean enabled) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), type);
            request.put(StringDecoder.decode(""), first);
            request.put(StringDecoder.decode(""), second);
            request.put(StringDecoder.decode(""), third);
            request.put(StringDecoder.decode(""), enabled);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.intStringsBooleanUrl, signature);
    }

    /**
     * Sends one string to sessionKeyUrl after the optional session fields.
     */
    public static RequestConfig sessionKeyRequest(final String text) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.sessionKeyUrl, signature);
    }

    /**
     * Sends one string to sessionValueUrl after the optional session fields.
     */
    public static RequestConfig sessionValueRequest(final String text) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.sessionValueUrl, signature);
    }

    /**
     * Sends the ids of goodsList as an array of single-field objects to goodsListUrl.
     */
    public static RequestConfig goodsListRequest(final Vector<Goods> goodsList) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            JSONArray goodsArray = new JSONArray();
            // Iterating the Vector requires it to be non-null; an empty vector sends an empty
            // array. Only getId is read from each Goods, in vector order.
            for (Goods goods : goodsList) {
                goodsArray.put(new JSONObject().put(StringDecoder.decode(""), goods.getId()));
            }
            request.put(StringDecoder.decode(""), goodsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.goodsListUrl, signature);
    }

    /**
     * Sends one string to sessionNameUrl after the optional session fields.
     */
    public static RequestConfig sessionNameRequest(final String text) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.sessionNameUrl, signature);
    }

    /**
     * Sends a primitive id and two ints to idIntPairUrl. All three are always present.
     */
    public static RequestConfig idIntPairRequest(final long id, final int first, final int second) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), id);
            request.put(StringDecoder.decode(""), first);
            request.put(StringDecoder.decode(""), second);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.idIntPairUrl, signature);
    }

    /**
     * Sends type and id to conditionalFieldsUrl, and adds subType, value and extra only for
     * particular combinations of type and subType.
     */
    public static RequestConfig conditionalFieldsRequest(final int type, final int subType, final long id, final int value, final int extra) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), type);
            // Trace: type 2 with subType 4 adds subType, id, value and extra; type 2 with subType
            // 1 adds subType, id and extra; type 2 with subType 3 adds subType and id; any other
            // type adds only type and id.
            if (type == 2) {
                request.put(StringDecoder.decode(""), subType);
            }
            request.put(StringDecoder.decode(""), id);
            if (type == 2 && subType == 4) {
                request.put(StringDecoder.decode(""), value);
            }
            if (type == 2 && (subType == 1 || subType == 4)) {
                request.put(StringDecoder.decode(""), extra);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.conditionalFieldsUrl, signature);
    }

    /**
     * Sends the saved sign and an int to signedIntUrl. A missing sign drops only its key.
     */
    public static RequestConfig signedIntRequest(final int value) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), MyApplication.getSavedSign());
            request.put(StringDecoder.decode(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.signedIntUrl, signature);
    }

    /**
     * Sends a primitive id, a text and an int to idStringIntUrl. Only the text can drop out.
     */
    public static RequestConfig idStringIntRequest(final long id, final String text, final int value) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), id);
            request.put(StringDecoder.decode(""), text);
            request.put(StringDecoder.decode(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.idStringIntUrl, signature);
    }

    /**
     * Sends one string to sessionCodeUrl after the optional session fields.
     */
    public static RequestConfig sessionCodeRequest(final String text) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.sessionCodeUrl, signature);
    }

    /**
     * Sends two ints to intPairUrl. Both are always present.
     */
    public static RequestConfig intPairRequest(final int first, final int second) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), first);
            request.put(StringDecoder.decode(""), second);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.intPairUrl, signature);
    }

    /**
     * Sends three ints to intTripleUrl in parameter order.
     */
    public static RequestConfig intTripleRequest(final int first, final int second, final int third) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), first);
            request.put(StringDecoder.decode(""), second);
            request.put(StringDecoder.decode(""), third);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.intTripleUrl, signature);
    }

    /**
     * Builds the same two-int body as intPairRequest and posts it to intPairAltUrl.
     */
    public static RequestConfig intPairAltRequest(final int first, final int second) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), first);
            request.put(StringDecoder.decode(""), second);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.intPairAltUrl, signature);
    }

    /**
     * Sends a gift id and an accept flag to acceptGiftUrl. isAccept goes out as a JSON boolean,
     * unlike idBooleanRequest's mapping to 1 and 2.
     */
    public static RequestConfig acceptGift(final long id, final boolean isAccept) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), id);
            request.put(StringDecoder.decode(""), isAccept);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.acceptGiftUrl, signature);
    }

    /**
     * Sends the date owner id as a string, the date id, and two untyped extras to agreeDateUrl. A
     * null extra removes its key; a non-null one is stored as given, and a non-finite number would
     * make put throw.
     */
    public static RequestConfig agreeDate(final String dateOwnerId, final long dateId, final Object extra, final Object extra2) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), dateOwnerId);
            request.put(StringDecoder.decode(""), dateId);
            request.put(StringDecoder.decode(""), extra);
            request.put(StringDecoder.decode(""), extra2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.agreeDateUrl, signature);
    }

    /**
     * Sends {} to appStatusUrl with no session fields.
     */
    public static RequestConfig appStatusRequest() {
        JSONObject request = new JSONObject();
        String signature = request.toString();
        return buildRequest(Constants.instance.appStatusUrl, signature);
    }

    /**
     * Sends a boxed id, three untyped extras, a second id and an int to applyDateUrl. Null objects
     * drop their keys; id2 and value are always present.
     */
    public static RequestConfig applyDate(final Long id, final Object extra, final Object extra2, final Object extra3, final long id2, final int value) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), id);
            request.put(StringDecoder.decode(""), extra);
            request.put(StringDecoder.decode(""), extra2);
            request.put(StringDecoder.decode(""), extra3);
            request.put(StringDecoder.decode(""), id2);
            request.put(StringDecoder.decode(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.applyDateUrl, signature);
    }

    /**
     * Builds the same layout as applyDate and posts it to applyDateRequestUrl.
     */
    public static RequestConfig applyDateRequest(final Long messageId, final Object extra, final Object extra2, final Object extra3, final long id, final int value) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), messageId);
            request.put(StringDecoder.decode(""), extra);
            request.put(StringDecoder.decode(""), extra2);
            request.put(StringDecoder.decode(""), extra3);
            request.put(StringDecoder.decode(""), id);
            request.put(StringDecoder.decode(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.applyDateRequestUrl, signature);
    }

    /**
     * Sends {} to basicUrl.
     */
    public static RequestConfig basicRequest() {
        JSONObject request = new JSONObject();
        String signature = request.toString();
        return buildRequest(Constants.instance.basicUrl, signature);
    }

    /**
     * Sends two boxed ids, a boolean, a text and a boxed count to bidUrl. The boolean is always
     * present; any null among the rest drops its key.
     */
    public static RequestConfig bidRequest(final Long id, final Long targetId, final boolean flag, final String text, final Integer count) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), id);
            request.put(StringDecoder.decode(""), targetId);
            request.put(StringDecoder.decode(""), flag);
            request.put(StringDecoder.decode(""), text);
            request.put(StringDecoder.decode(""), count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.bidUrl, signature);
    }

    /**
     * Sends {} to birthdayOptionsUrl.
     */
    public static RequestConfig birthdayOptionsRequest() {
        JSONObject request = new JSONObject();
        String signature = request.toString();
        return buildRequest(Constants.instance.birthdayOptionsUrl, signature);
    }

    /**
     * Sends a type, a state, a time, a duration and a mode to callStateUrl. All are primitives and
     * so always present.
     */
    public static RequestConfig callStateRequest(final int type, final int state, final long time, final int duration, final int mode) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), type);
            request.put(StringDecoder.decode(""), state);
            request.put(StringDecoder.decode(""), time);
            request.put(StringDecoder.decode(""), duration);
            request.put(StringDecoder.decode(""), mode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.callStateUrl, signature);
    }

    /**
     * Sends a boxed id and an int to cancelDateUrl. A null id drops its key.
     */
    public static RequestConfig cancelDate(final Long id, final int value) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), id);
            request.put(StringDecoder.decode(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.cancelDateUrl, signature);
    }

    /**
     * Sends a reply id string and a primitive date id to cancelReplyUrl.
     */
    public static RequestConfig cancelReplyRequest(final String replyId, final long dateId) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), replyId);
            request.put(StringDecoder.decode(""), dateId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.cancelReplyUrl, signature);
    }

    /**
     * Sends one boxed id to closeUrl. A null id leaves only the session fields.
     */
    public static RequestConfig closeRequest(final Long id) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.closeUrl, signature);
    }

    /**
     * Puts all five values unconditionally and posts to conditionalUrl, unlike
     * conditionalFieldsRequest, which filters them by type and subType.
     */
    public static RequestConfig conditionalRequest(final int value, final int value2, final long id, final int value3, final int value4) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), value);
            request.put(StringDecoder.decode(""), value2);
            request.put(StringDecoder.decode(""), id);
            request.put(StringDecoder.decode(""), value3);
            request.put(StringDecoder.decode(""), value4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.conditionalUrl, signature);
    }

    /**
     * Sends two ints to couponUrl.
     */
    public static RequestConfig couponRequest(final int value, final int value2) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), value);
            request.put(StringDecoder.decode(""), value2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.couponUrl, signature);
    }

    /**
     * Sends a primitive id and an int to deleteUrl.
     */
    public static RequestConfig deleteRequest(final long id, final int value) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), id);
            request.put(StringDecoder.decode(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.deleteUrl, signature);
    }

    /**
     * Sends {} to emptyConfigUrl.
     */
    public static RequestConfig emptyConfigRequest() {
        JSONObject request = new JSONObject();
        String signature = request.toString();
        return buildRequest(Constants.instance.emptyConfigUrl, signature);
    }

    /**
     * Sends {} to emptyDataUrl.
     */
    public static RequestConfig emptyDataRequest() {
        JSONObject request = new JSONObject();
        String signature = request.toString();
        return buildRequest(Constants.instance.emptyDataUrl, signature);
    }

    /**
     * Sends one string id to exchangeBillUrl after the optional session fields.
     */
    public static RequestConfig exchangeBillRequest(final String eid) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), eid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.exchangeBillUrl, signature);
    }

    /**
     * Uploads a file to fileOnlyUrl with the session fields, the channel id and the version code,
     * and with none of the decoded constants the other uploads add.
     */
    public static RequestConfig fileOnlyRequest(final File draftFile) throws FileNotFoundException {
        RequestConfig requestConfig = new RequestConfig(Constants.instance.fileOnlyUrl);

        UploadBatch uploadBatch = new UploadBatch();
        HashMap params = new HashMap<>();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                params.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                params.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            // A missing file is caught here despite the throws clause. The config is then returned
            // with at most the session fields, and the channel and version are skipped.
            uploadBatch.add(StringDecoder.decode(""), draftFile);
            params.put(StringDecoder.decode(""), uploadBatch);
            params.put(StringDecoder.decode(""), Constants.channelId);
            params.put(StringDecoder.decode(""), Constants.versionCode);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        requestConfig.setExtraParams(params);
        requestConfig.setHandlerClass(fileResponseClass);
        return requestConfig;
    }

    /**
     * Sends lastId, sex, the age bounds, type, city and the coordinates as strings to
     * getDateListUrl. Each argument is a String or a boxed Integer, so a null leaves its key out
     * and the caller can leave any filter unset.
     */
    public static RequestConfig getDateList(final String lastId, final Integer sex, final Integer minAge, final Integer maxAge, final Integer type, final String city, final String latitude, final String longitude) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), lastId);
            request.put(StringDecoder.decode(""), sex);
            request.put(StringDecoder.decode(""), minAge);
            request.put(StringDecoder.decode(""), maxAge);
            request.put(StringDecoder.decode(""), type);
            request.put(StringDecoder.decode(""), city);
            request.put(StringDecoder.decode(""), latitude);
            request.put(StringDecoder.decode(""), longitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.getDateListUrl, signature);
    }

    /**
     * Sends one primitive id to getGoodsListUrl.
     */
    public static RequestConfig getGoodsList(final long id) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.getGoodsListUrl, signature);
    }

    /**
     * Sends an int payMode to getPresentListUrl. It is always present.
     */
    public static RequestConfig getPresentList(final int payMode) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), payMode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.getPresentListUrl, signature);
    }

    /**
     * Sends {} to getServerTimeUrl, with no user fields.
     */
    public static RequestConfig getServerTime() {
        JSONObject request = new JSONObject();
        String signature = request.toString();
        return buildRequest(Constants.instance.getServerTimeUrl, signature);
    }

    /**
     * Sends a target id string to getUserInfoUrl. A null target leaves only the session fields.
     */
    public static RequestConfig getUserInfo(final String targetId) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), targetId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.getUserInfoUrl, signature);
    }

    /**
     * Sends one primitive id to giftListUrl.
     */
    public static RequestConfig giftListRequest(final long id) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.giftListUrl, signature);
    }

    /**
     * Sends goodsId, payMode, towType, id, isHi and id2 to giveGiftUrl in that order. All are
     * primitives and so always present.
     */
    public static RequestConfig giveGift(final long goodsId, final int payMode, final int towType, final long id, final int isHi, final long id2) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), goodsId);
            request.put(StringDecoder.decode(""), payMode);
            request.put(StringDecoder.decode(""), towType);
            request.put(StringDecoder.decode(""), id);
            request.put(StringDecoder.decode(""), isHi);
            request.put(StringDecoder.decode(""), id2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.giveGiftUrl, signature);
    }

    /**
     * Sends a primitive hisId, a message id string and an int presentId to givePresentUrl.
     */
    public static RequestConfig givePresent(final long hisId, final String messageId, final int presentId) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), hisId);
            request.put(StringDecoder.decode(""), messageId);
            request.put(StringDecoder.decode(""), presentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.givePresentUrl, signature);
    }

    /**
     * Sends a boxed userId and a loadUrl string to goodsNameUrl. Either one that is null drops its
     * key.
     */
    public static RequestConfig goodsNameRequest(final Long userId, final String loadUrl) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), userId);
            request.put(StringDecoder.decode(""), loadUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.goodsNameUrl, signature);
    }

    /**
     * Sends two strings and an int to greetUrl.
     */
    public static RequestConfig greetRequest(final String text, final String text2, final int value) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), text);
            request.put(StringDecoder.decode(""), text2);
            request.put(StringDecoder.decode(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.greetUrl, signature);
    }

    /**
     * Sends an int and two boxed ids to intLongLongUrl. Null ids drop their keys.
     */
    public static RequestConfig intLongLongRequest(final int value, final Long id, final Long id2) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), value);
            request.put(StringDecoder.decode(""), id);
            request.put(StringDecoder.decode(""), id2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.intLongLongUrl, signature);
    }

    /**
     * Sends two ints to intPairCUrl.
     */
    public static RequestConfig intPairCRequest(final int value, final int value2) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), value);
            request.put(StringDecoder.decode(""), value2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.intPairCUrl, signature);
    }

    /**
     * Sends one int to intThirdUrl.
     */
    public static RequestConfig intThirdRequest(final int value) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.intThirdUrl, signature);
    }

    /**
     * count is boxed, so a null count drops its key; value is always present. Both go to
     * integerIntUrl.
     */
    public static RequestConfig integerIntRequest(final Integer count, final int value) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), count);
            request.put(StringDecoder.decode(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.integerIntUrl, signature);
    }

    /**
     * Sends a primitive id, a content string and an int to itemUrl.
     */
    public static RequestConfig itemRequest(final long id, final String content, final int value) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), id);
            request.put(StringDecoder.decode(""), content);
            request.put(StringDecoder.decode(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.itemUrl, signature);
    }

    /**
     * This overload sends {} to listAllUrl. The three-argument overload below uses the same URL
     * with session and payment fields.
     */
    public static RequestConfig listAllRequest() {
        JSONObject request = new JSONObject();
        String signature = request.toString();
        return buildRequest(Constants.instance.listAllUrl, signature);
    }

    /**
     * Sends a pay channel, a type and a mini-program id to listAllUrl after the optional session
     * fields. A null miniProgramId drops its key.
     */
    public static RequestConfig listAllRequest(final int payChannel, final int type, final String miniProgramId) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), payChannel);
            request.put(StringDecoder.decode(""), type);
            request.put(StringDecoder.decode(""), miniProgramId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.listAllUrl, signature);
    }

    /**
     * Sends a type, savedId and two doubles to locationIntUrl. A NaN or infinite amount makes put
     * throw and skips the later values.
     */
    public static RequestConfig locationIntRequest(final int type, final long savedId, final double amount, final double amount2) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), type);
            request.put(StringDecoder.decode(""), savedId);
            request.put(StringDecoder.decode(""), amount);
            request.put(StringDecoder.decode(""), amount2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.locationIntUrl, signature);
    }

    /**
     * Sends {} to locationUploadUrl.
     */
    public static RequestConfig locationUploadRequest() {
        JSONObject request = new JSONObject();
        String signature = request.toString();
        return buildRequest(Constants.instance.locationUploadUrl, signature);
    }

    /**
     * Sends {} to logoutUrl with no user fields, so the body and signature are the same for every
     * user.
     */
    public static RequestConfig logoutRequest() {
        JSONObject request = new JSONObject();
        String signature = request.toString();
        return buildRequest(Constants.instance.logoutUrl, signature);
    }

    /**
     * Sends one boxed id to longIdDeleteUrl. A null id leaves only the session fields.
     */
    public static RequestConfig longIdDeleteRequest(final Long id) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.longIdDeleteUrl, signature);
    }

    /**
     * Sends one boxed id to longIdRemoveUrl. Its body matches longIdDeleteRequest's for the same
     * id.
     */
    public static RequestConfig longIdRemoveRequest(final Long dynamicId) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), dynamicId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.longIdRemoveUrl, signature);
    }

    /**
     * Sends a boxed id and an int to longIntDeleteUrl.
     */
    public static RequestConfig longIntDeleteRequest(final Long id, final int value) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), id);
            request.put(StringDecoder.decode(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.longIntDeleteUrl, signature);
    }

    /**
     * Sends a primitive id and an int to longIntFifthUrl. Both are always present.
     */
    public static RequestConfig longIntFifthRequest(final long id, final int stateTemp) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), id);
            request.put(StringDecoder.decode(""), stateTemp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.longIntFifthUrl, signature);
    }

    /**
     * Sends a primitive id and an int to longIntFourthUrl.
     */
    public static RequestConfig longIntFourthRequest(final long id, final int value) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), id);
            request.put(StringDecoder.decode(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.longIntFourthUrl, signature);
    }

    /**
     * Sends a boxed userId and two ints to longIntIntUrl. A null userId drops its key.
     */
    public static RequestConfig longIntIntRequest(final Long userId, final int minutes, final int recallNum) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), userId);
            request.put(StringDecoder.decode(""), minutes);
            request.put(StringDecoder.decode(""), recallNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.longIntIntUrl, signature);
    }

    /**
     * Sends a primitive id, an int and a boxed userId to longIntLongUrl.
     */
    public static RequestConfig longIntLongRequest(final long id, final int value, final Long userId) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), id);
            request.put(StringDecoder.decode(""), value);
            request.put(StringDecoder.decode(""), userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.longIntLongUrl, signature);
    }

    /**
     * Sends a boxed id and an int to longIntThirdUrl.
     */
    public static RequestConfig longIntThirdRequest(final Long id, final int value) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), id);
            request.put(StringDecoder.decode(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.longIntThirdUrl, signature);
    }

    /**
     * Sends two primitive ids and a boxed sexFilter to longLongIntUrl. A null sexFilter leaves
     * that key out.
     */
    public static RequestConfig longLongIntRequest(final long userId, final long id, final Integer sexFilter) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), userId);
            request.put(StringDecoder.decode(""), id);
            request.put(StringDecoder.decode(""), sexFilter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.longLongIntUrl, signature);
    }

    /**
     * Sends one primitive id to longOnlyUrl.
     */
    public static RequestConfig longOnlyRequest(final long id) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.longOnlyUrl, signature);
    }

    /**
     * Sends a primitive toWhom, a call session string and an int presentId to longStringIntUrl.
     */
    public static RequestConfig longStringIntRequest(final long toWhom, final String callSession, final int presentId) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), toWhom);
            request.put(StringDecoder.decode(""), callSession);
            request.put(StringDecoder.decode(""), presentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.longStringIntUrl, signature);
    }

    /**
     * Sends a text and an order number to orderQueryUrl. Null strings drop their keys.
     */
    public static RequestConfig orderQueryRequest(final String text, final String orderNo) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), text);
            request.put(StringDecoder.decode(""), orderNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.orderQueryUrl, signature);
    }

    /**
     * Sends an int, a boxed ownerId and a type to packageGoodsUrl. A null ownerId drops its key.
     */
    public static RequestConfig packageGoodsRequest(final int value, final Long ownerId, final int type) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), value);
            request.put(StringDecoder.decode(""), ownerId);
            request.put(StringDecoder.decode(""), type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.packageGoodsUrl, signature);
    }

    /**
     * Builds the same layout as packageGoodsRequest and posts it to packageListUrl.
     */
    public static RequestConfig packageListRequest(final int value, final Long ownerId, final int type) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), value);
            request.put(StringDecoder.decode(""), ownerId);
            request.put(StringDecoder.decode(""), type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.packageListUrl, signature);
    }

    /**
     * Sends a phone number string to phoneBillUrl after the optional session fields.
     */
    public static RequestConfig phoneBillRequest(final String phoneNumber) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), phoneNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.phoneBillUrl, signature);
    }

    /**
     * Sends one string to pollUrl after the optional session fields.
     */
    public static RequestConfig pollRequest(final String text) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.pollUrl, signature);
    }

    /**
     * Sends {} to profileUrl.
     */
    public static RequestConfig profileRequest() {
        JSONObject request = new JSONObject();
        String signature = request.toString();
        return buildRequest(Constants.instance.profileUrl, signature);
    }

    /**
     * Sends a channel int, a pay order id, an order id, a result message and a boolean to quadUrl.
     * Null strings drop their keys; the int and the boolean are always present.
     */
    public static RequestConfig quadRequest(final int channel, final String payOrderId, final String orderId, final String resultMsg, final boolean isPay) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), channel);
            request.put(StringDecoder.decode(""), payOrderId);
            request.put(StringDecoder.decode(""), orderId);
            request.put(StringDecoder.decode(""), resultMsg);
            request.put(StringDecoder.decode(""), isPay);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.quadUrl, signature);
    }

    /**
     * Sends {} to refreshUrl.
     */
    public static RequestConfig refreshRequest() {
        JSONObject request = new JSONObject();
        String signature = request.toString();
        return buildRequest(Constants.instance.refreshUrl, signature);
    }

    /**
     * Sends one boxed userId to removeRequestForUrl. A null userId leaves only the session fields.
     */
    public static RequestConfig removeRequestFor(final Long userId) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.removeRequestForUrl, signature);
    }

    /**
     * Builds the same field layout as applyDate, led by targetId, and posts it to replyDateUrl.
     */
    public static RequestConfig replyDate(final Long targetId, final Object extra, final Object extra2, final Object extra3, final long id, final int value) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), targetId);
            request.put(StringDecoder.decode(""), extra);
            request.put(StringDecoder.decode(""), extra2);
            request.put(StringDecoder.decode(""), extra3);
            request.put(StringDecoder.decode(""), id);
            request.put(StringDecoder.decode(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.replyDateUrl, signature);
    }

    /**
     * Sends a reply id string and a primitive date id to replyIdUrl. It builds the same body as
     * cancelReplyRequest but posts to a different URL.
     */
    public static RequestConfig replyIdRequest(final String replyId, final long dateId) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), replyId);
            request.put(StringDecoder.decode(""), dateId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.replyIdUrl, signature);
    }

    /**
     * Sends a reply id string and an int flag to replyStateUrl.
     */
    public static RequestConfig replyStateRequest(final String replyId, final int flag) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), replyId);
            request.put(StringDecoder.decode(""), flag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.replyStateUrl, signature);
    }

    /**
     * Puts five values unconditionally in the same order as conditionalRequest and posts them to
     * reportCallLogUrl.
     */
    public static RequestConfig reportCallLog(final int value, final int value2, final long id, final int value3, final int value4) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), value);
            request.put(StringDecoder.decode(""), value2);
            request.put(StringDecoder.decode(""), id);
            request.put(StringDecoder.decode(""), value3);
            request.put(StringDecoder.decode(""), value4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.reportCallLogUrl, signature);
    }

    /**
     * Sends a target id, a tag and an int heartId to requestGreetUrl.
     */
    public static RequestConfig requestGreet(final String targetId, final String tag, final int heartId) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), targetId);
            request.put(StringDecoder.decode(""), tag);
            request.put(StringDecoder.decode(""), heartId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.requestGreetUrl, signature);
    }

    /**
     * Sends an int and two boxed ids to rewardUrl. Null ids drop their keys.
     */
    public static RequestConfig rewardRequest(final int value, final Long userId, final Long dateId) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), value);
            request.put(StringDecoder.decode(""), userId);
            request.put(StringDecoder.decode(""), dateId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.rewardUrl, signature);
    }

    /**
     * Sends a primitive interest id and an int to setThemeInterestUrl.
     */
    public static RequestConfig setThemeInterest(final long interestId, final int value) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), interestId);
            request.put(StringDecoder.decode(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.setThemeInterestUrl, signature);
    }

    /**
     * Sends a primitive id, a type and a chat message id to startCallUrl. All three are always
     * present.
     */
    public static RequestConfig startCall(final long id, final int type, final int chatMessageId) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), id);
            request.put(StringDecoder.decode(""), type);
            request.put(StringDecoder.decode(""), chatMessageId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.startCallUrl, signature);
    }

    /**
     * Sends {} to statusQueryUrl.
     */
    public static RequestConfig statusQueryRequest() {
        JSONObject request = new JSONObject();
        String signature = request.toString();
        return buildRequest(Constants.instance.statusQueryUrl, signature);
    }

    /**
     * Sends a target id string to stopVideoCallUrl after the optional session fields.
     */
    public static RequestConfig stopVideoCall(final String targetId) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), targetId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.stopVideoCallUrl, signature);
    }

    /**
     * Sends one user id string to stringActionUrl.
     */
    public static RequestConfig stringActionRequest(final String userId) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.stringActionUrl, signature);
    }

    /**
     * Sends an invitation code string to stringHUrl.
     */
    public static RequestConfig stringHRequest(final String invitationCode) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), invitationCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.stringHUrl, signature);
    }

    /**
     * Sends a reply id string and an int to stringIntAltUrl.
     */
    public static RequestConfig stringIntAltRequest(final String replyId, final int value) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), replyId);
            request.put(StringDecoder.decode(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.stringIntAltUrl, signature);
    }

    /**
     * Sends one code string to stringLUrl.
     */
    public static RequestConfig stringLRequest(final String code) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.stringLUrl, signature);
    }

    /**
     * Sends a text and a boxed topic id to stringLongAltUrl. A null topicId drops its key.
     */
    public static RequestConfig stringLongAltRequest(final String text, final Long topicId) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), text);
            request.put(StringDecoder.decode(""), topicId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.stringLongAltUrl, signature);
    }

    /**
     * Sends one phone string to stringOnlyUrl.
     */
    public static RequestConfig stringOnlyRequest(final String aphone) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), aphone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.stringOnlyUrl, signature);
    }

    /**
     * Sends a password and a code string to stringPairAltUrl. Both travel inside the body that
     * buildRequest stores in the header map.
     */
    public static RequestConfig stringPairAltRequest(final String password, final String acode) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), password);
            request.put(StringDecoder.decode(""), acode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.stringPairAltUrl, signature);
    }

    /**
     * Sends two strings and a boxed count to stringStringIntUrl. Each can drop out when null.
     */
    public static RequestConfig stringStringIntRequest(final String text, final String text2, final Integer count) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), text);
            request.put(StringDecoder.decode(""), text2);
            request.put(StringDecoder.decode(""), count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.stringStringIntUrl, signature);
    }

    /**
     * Sends a target id string, a boxed option id and a boxed question id to submitOptionUrl. Null
     * values drop their keys.
     */
    public static RequestConfig submitOption(final String targetId, final Long optionId, final Integer questionId) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), targetId);
            request.put(StringDecoder.decode(""), optionId);
            request.put(StringDecoder.decode(""), questionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.submitOptionUrl, signature);
    }

    /**
     * Sends {} to ticketUrl.
     */
    public static RequestConfig ticketRequest() {
        JSONObject request = new JSONObject();
        String signature = request.toString();
        return buildRequest(Constants.instance.ticketUrl, signature);
    }

    /**
     * Sends one primitive reply id to timedUrl.
     */
    public static RequestConfig timedRequest(final long replyId) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), replyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.timedUrl, signature);
    }

    /**
     * Sends a phone, a verification string and a password to tripleStringAltUrl after the optional
     * session fields.
     */
    public static RequestConfig tripleStringAltRequest(final String phone, final String verification, final String password) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), phone);
            request.put(StringDecoder.decode(""), verification);
            request.put(StringDecoder.decode(""), password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.tripleStringAltUrl, signature);
    }

    /**
     * Sends an account, a token and a new password to tripleStringUrl after the optional session
     * fields.
     */
    public static RequestConfig tripleStringRequest(final String account, final String token, final String newPwd) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), account);
            request.put(StringDecoder.decode(""), token);
            request.put(StringDecoder.decode(""), newPwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.tripleStringUrl, signature);
    }

    /**
     * Sends a text, an id string and an int to typedPairUrl.
     */
    public static RequestConfig typedPairRequest(final String text, final String id, final int value) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), text);
            request.put(StringDecoder.decode(""), id);
            request.put(StringDecoder.decode(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.typedPairUrl, signature);
    }

    /**
     * This Long overload posts to typedStringLongUrl; the String overload below posts to
     * typedStringAltUrl. A literal null argument does not compile, because both overloads match
     * it.
     */
    public static RequestConfig typedStringRequest(final Long dynamicId) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), dynamicId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.typedStringLongUrl, signature);
    }

    /**
     * String overload: sends a phone number to typedStringAltUrl. A null phone number, passed
     * through a typed String variable, leaves only the session fields.
     */
    public static RequestConfig typedStringRequest(final String phoneNumber) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), phoneNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.typedStringAltUrl, signature);
    }

    /**
     * Sends a target id, an int message type and an extra string to updateChatStatusUrl.
     */
    public static RequestConfig updateChatStatus(final String targetId, final int messageType, final String extra) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), targetId);
            request.put(StringDecoder.decode(""), messageType);
            request.put(StringDecoder.decode(""), extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.updateChatStatusUrl, signature);
    }

    /**
     * Sends one int to vipInfoUrl.
     */
    public static RequestConfig vipInfoRequest(final int value) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.vipInfoUrl, signature);
    }

    /**
     * Builds the same one-int body as vipInfoRequest and posts it to vipListUrl.
     */
    public static RequestConfig vipListRequest(final int value) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.vipListUrl, signature);
    }

    /**
     * Sends a primitive userId and an int page to wantGoUrl. Both are always present.
     */
    public static RequestConfig wantGoRequest(final long userId, final int page) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), userId);
            request.put(StringDecoder.decode(""), page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.wantGoUrl, signature);
    }

    /**
     * Overloads the three-string loginRequest by parameter count. This overload sends a login name
     * and password to passwordLoginUrl, adding the session fields when a user id is already set.
     */
    public static RequestConfig loginRequest(final String loginName, final String password) {
        JSONObject request = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                request.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            request.put(StringDecoder.decode(""), loginName);
            request.put(StringDecoder.decode(""), password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signature = request.toString();
        return buildRequest(Constants.instance.passwordLoginUrl, signature);
    }

}
