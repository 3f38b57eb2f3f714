package cn.pelderix.meetoftuhao.parser;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ReplyData;
import cn.pelderix.meetoftuhao.bean.User;

import frame.base.bean.PageList;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON解析类
 *
 */
public class JsonParser {
    /**
     * 解析“显示消息详情接口”内容
     *
     * @return AppointmentMessage
     */
    public static AppointmentMessage parseAppointmentMessage(JSONObject json) {
        AppointmentMessage listDetail = new AppointmentMessage();
        User user = new User();
        if (!json.isNull(StringDecoder.decode(""))) {
            boolean status = json.optBoolean(StringDecoder.decode(""));
            listDetail.setFinished(status);
            JSONObject data = json.optJSONObject(StringDecoder.decode(""));
            listDetail.setPriority(data.optInt(StringDecoder.decode("")));
            listDetail.setSignature(data.optString(StringDecoder.decode("")));
            listDetail.setLikeCount(data.optInt(StringDecoder.decode("")));
            if (data.isNull(StringDecoder.decode(""))) {
                listDetail.setRating(Double.valueOf(StringDecoder.decode("")));
            } else {
                listDetail.setRating(data.optDouble(StringDecoder.decode("")));

            }

            listDetail.setNote(data.optString(StringDecoder.decode("")));
            listDetail.setRegion(data.optString(StringDecoder.decode("")));
            listDetail.setCreateTime(data.optLong(StringDecoder.decode("")));
            listDetail.setMessageId(data.optLong(StringDecoder.decode("")));
            listDetail.setGenderLimit(data.optInt(StringDecoder.decode("")));
            listDetail.setToken(data.optString(StringDecoder.decode("")));
            if (!data.isNull(StringDecoder.decode(""))) {
                listDetail.setPageNum(data.optInt(StringDecoder.decode("")));
            }
            if (!data.isNull(StringDecoder.decode(""))) {
                listDetail.setHeight(data.optInt(StringDecoder.decode("")));
            } else {
                listDetail.setHeight(0);

            }
            listDetail.setWeight(data.optInt(StringDecoder.decode("")));
            listDetail.setSummary(data.optString(StringDecoder.decode("")));
            listDetail.setSequence(data.optInt(StringDecoder.decode("")));
            if (!data.isNull(StringDecoder.decode(""))) {
                listDetail.setLatitude(data.optDouble(StringDecoder.decode("")));
            }
            if (!data.isNull(StringDecoder.decode(""))) {
                listDetail.setLongitude(data.optDouble(StringDecoder.decode("")));
            }
            listDetail.setCity(data.optString(StringDecoder.decode("")));
            listDetail.setEducation(data.optInt(StringDecoder.decode("")));
            listDetail.setUpdatedAt(data.optLong(StringDecoder.decode("")));
            listDetail.setExpireAt(data.optLong(StringDecoder.decode("")));
            if (!data.isNull(StringDecoder.decode(""))) {
                listDetail.setLevel(data.optInt(StringDecoder.decode("")));
            }
            listDetail.setPrice(data.optDouble(StringDecoder.decode("")));
            if (!data.isNull(StringDecoder.decode(""))) {
                listDetail.setRemark(data.optString(StringDecoder.decode("")));
                listDetail.setScore((double) data.optLong(StringDecoder.decode("")));
                listDetail.setDistance(data.optLong(StringDecoder.decode("")));
            }
            listDetail.setMinAge(data.optInt(StringDecoder.decode("")));
            if (!data.isNull(StringDecoder.decode(""))) {
                listDetail.setViewCount(data.optInt(StringDecoder.decode("")));
            }
            if (!data.isNull(StringDecoder.decode(""))) {
                listDetail.setPeopleCount(data.optInt(StringDecoder.decode("")));
            }
            listDetail.setDescription(data.optString(StringDecoder.decode("")));
            listDetail.setAddress(data.optString(StringDecoder.decode("")));
            listDetail.setPlace(data.optString(StringDecoder.decode("")));
            JSONObject userObject = data.optJSONObject(StringDecoder.decode(""));
            user.setUserId(userObject.optLong(StringDecoder.decode("")));
            user.setDistrict(userObject.optString(StringDecoder.decode("")));
            user.setOnlineStatus(userObject.optInt(StringDecoder.decode("")));
            if (!userObject.isNull(StringDecoder.decode(""))) {
                user.setGender(userObject.optInt(StringDecoder.decode("")));
            } else {
                user.setGender(1);
            }
            user.setHeight(userObject.optInt(StringDecoder.decode("")));
            user.setJob(userObject.optString(StringDecoder.decode("")));
            user.setAltitude(data.optDouble(StringDecoder.decode("")));
            user.setWeight(userObject.optInt(StringDecoder.decode("")));
            user.setAge(userObject.optInt(StringDecoder.decode("")));
            user.setSmokeStatus(userObject.optInt(StringDecoder.decode("")));
            user.setBio(userObject.optString(StringDecoder.decode("")));
            user.setTagline(userObject.optString(StringDecoder.decode("")));
            if (!userObject.isNull(StringDecoder.decode(""))) {
                user.setHeight(userObject.optInt(StringDecoder.decode("")));
            }

            user.setEducation(userObject.optInt(StringDecoder.decode("")));
            listDetail.setOwner(user);

            // 解析“申请人列表”
            ReplyData replyData = new ReplyData();
            List<User> applyUserList = new ArrayList<User>();
            String applyUsers = StringDecoder.decode("");
            if (!json.isNull(applyUsers)) {
                JSONArray jsonArray = json.optJSONArray(applyUsers);
                JSONObject object = null;
                for (int i = 0; i < jsonArray.length(); i++) {
                    object = jsonArray.optJSONObject(i);
                    User appUser = new User();
                    appUser.setUserId(object.optLong(StringDecoder.decode("")));
                    appUser.setDistrict(object.optString(StringDecoder.decode("")));
                    appUser.setOnlineStatus(object.optInt(StringDecoder.decode("")));
                    appUser.setGender(object.optInt(StringDecoder.decode("")));
                    appUser.setJob(object.optString(StringDecoder.decode("")));
                    if (!object.isNull(StringDecoder.decode(""))) {
                        appUser.setIntro(object.optString(StringDecoder.decode("")));
                    }
                    if (object.isNull(StringDecoder.decode(""))) {
                        appUser.setLatitude(Double.valueOf(StringDecoder.decode("")));
                    } else {
                        appUser.setLatitude(object.optDouble(StringDecoder.decode("")));
                    }
                    appUser.setAge(object.optInt(StringDecoder.decode("")));
                    appUser.setSmokeStatus(object.optInt(StringDecoder.decode("")));
                    if (!object.isNull(StringDecoder.decode(""))) {
                        appUser.setHeight(object.optInt(StringDecoder.decode("")));
                    }

                    appUser.setEducation(object.optInt(StringDecoder.decode("")));
                    applyUserList.add(appUser);
                }
            }
            replyData.setUsers(applyUserList);
            listDetail.setReply(replyData);

            // 解析“详情点评内容”
            List<Comments> detailComments = new ArrayList<Comments>();
            String detailDP = StringDecoder.decode("");
            JSONArray jsonArray = json.optJSONArray(detailDP);
            Comments cmt = null;
            if (jsonArray != null) {
                JSONObject object = null;
                for (int i = 0; i < jsonArray.length(); i++) {
                    object = jsonArray.optJSONObject(i);
                    cmt = new Comments();
                    User cmtUser = new User();
                    cmt.setUpdateTime(object.optLong(StringDecoder.decode("")));
                    cmt.setType(object.optInt(StringDecoder.decode("")));
                    cmt.setNickname(object.optString(StringDecoder.decode("")));
                    cmt.setContent(object.optString(StringDecoder.decode("")));
                    cmt.setCreateTime(object.optLong(StringDecoder.decode("")));
                    cmt.setAvatar(object.optString(StringDecoder.decode("")));
                    cmt.setLikeCount(object.optInt(StringDecoder.decode("")));
                    cmt.setStatus(object.optInt(StringDecoder.decode("")));
                    cmtUser.setUserId(object.optLong(StringDecoder.decode("")));
                    cmtUser.setJob(object.optString(StringDecoder.decode("")));
                    cmtUser.setDistrict(object.optString(StringDecoder.decode("")));
                    cmt.setUser(cmtUser);
                    detailComments.add(cmt);
                }
            }
            listDetail.setReplies(detailComments);

            // 点评内容
            List<Comments> discuss = new ArrayList<Comments>();
            String detailDis = StringDecoder.decode("");
            JSONArray jsonDis = json.optJSONArray(detailDis);
            Comments cmtDis = null;
            if (jsonDis != null) {
                JSONObject object = null;
                for (int i = 0; i < jsonDis.length(); i++) {
                    object = jsonDis.optJSONObject(i);
                    cmtDis = new Comments();
                    User cmtUser = new User();
                    cmtDis.setUpdateTime(object.optLong(StringDecoder.decode("")));
                    cmtDis.setType(object.optInt(StringDecoder.decode("")));
                    cmtDis.setNickname(object.optString(StringDecoder.decode("")));
                    cmtDis.setContent(object.optString(StringDecoder.decode("")));
                    cmtDis.setCreateTime(object.optLong(StringDecoder.decode("")));
                    cmtDis.setAvatar(object.optString(StringDecoder.decode("")));
                    cmtDis.setLikeCount(object.optInt(StringDecoder.decode("")));
                    if (!object.isNull(StringDecoder.decode(""))) {
                        cmtDis.setStatus(object.optInt(StringDecoder.decode("")));
                    }
                    cmtUser.setUserId(object.optLong(StringDecoder.decode("")));
                    cmtUser.setJob(object.optString(StringDecoder.decode("")));
                    cmtUser.setDistrict(object.optString(StringDecoder.decode("")));
                    cmtDis.setUser(cmtUser);
                    discuss.add(cmtDis);
                }
            }
            listDetail.setComments(discuss);

        }
        return listDetail;
    }

    /**
     * 解析详情点评内容
     */
    public static AppointmentMessage parseAppointmentComments(JSONObject json) {
        AppointmentMessage listDetail = new AppointmentMessage();
        List<Comments> detailComments = new ArrayList<Comments>();
        boolean status = json.optBoolean(StringDecoder.decode(""));
        listDetail.setFinished(status);
        String detailDP = StringDecoder.decode("");
        JSONArray jsonArray = json.optJSONArray(detailDP);
        Comments cmt = null;
        if (jsonArray != null) {
            JSONObject object = null;
            for (int i = 0; i < jsonArray.length(); i++) {
                object = jsonArray.optJSONObject(i);
                cmt = new Comments();
                User cmtUser = new User();
                cmt.setUpdateTime(object.optLong(StringDecoder.decode("")));
                cmt.setNickname(object.optString(StringDecoder.decode("")));
                cmt.setContent(object.optString(StringDecoder.decode("")));
                cmt.setType(object.optInt(StringDecoder.decode("")));
                cmt.setLikeCount(object.optInt(StringDecoder.decode("")));
                cmt.setStatus(object.optInt(StringDecoder.decode("")));
                cmt.setCreateTime(object.optLong(StringDecoder.decode("")));
                cmt.setAvatar(object.optString(StringDecoder.decode("")));
                cmtUser.setUserId(object.optLong(StringDecoder.decode("")));
                cmtUser.setJob(object.optString(StringDecoder.decode("")));
                cmtUser.setDistrict(object.optString(StringDecoder.decode("")));
                cmt.setUser(cmtUser);
                detailComments.add(cmt);
            }
        }
        listDetail.setReplies(detailComments);
        return listDetail;
    }

    public static PageList<Goods> parseGoodsPage(JSONObject jsonObject) {
        PageList<Goods> foot = new PageList<>();
        Vector<Goods> footPrintLists = new Vector<>();
        foot.setList(footPrintLists);

        if (!jsonObject.isNull(StringDecoder.decode(""))) {
            JSONArray array = jsonObject.optJSONArray(StringDecoder.decode(""));
            if (array == null || array.length() == 0){
                return foot;
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                Goods goods = new Goods();
                goods.setId(object.optLong(StringDecoder.decode("")));
                goods.setState(object.optInt(StringDecoder.decode("")));
                goods.setName(object.optString(StringDecoder.decode("")));
                goods.setImageUrl(object.optString(StringDecoder.decode("")));
                if (object.isNull(StringDecoder.decode(""))) {
                    goods.setPrice(Double.valueOf(StringDecoder.decode("")));
                } else {
                    goods.setPrice(object.optDouble(StringDecoder.decode("")));
                }
                if (object.isNull(StringDecoder.decode(""))) {
                    goods.setOriginalPrice(Double.valueOf(StringDecoder.decode("")));
                } else {
                    goods.setOriginalPrice(object.optDouble(StringDecoder.decode("")));
                }
                goods.setType(object.optInt(StringDecoder.decode("")));
                goods.setStock(object.optInt(StringDecoder.decode("")));
                goods.setSoldCount(object.optInt(StringDecoder.decode("")));
                goods.setSortOrder(object.optInt(StringDecoder.decode("")));
                goods.setLimitCount(object.optInt(StringDecoder.decode("")));
                if (!object.isNull(StringDecoder.decode(""))) {
                    goods.setDiscount(Integer.valueOf(object.optInt(StringDecoder.decode(""))));
                }
                footPrintLists.add(goods);
            }
            foot.setHasMore(jsonObject.optBoolean(StringDecoder.decode(""),false));
            if (foot.hasMore()){
                foot.setPage(jsonObject.optInt(StringDecoder.decode(""))+1);
            }

        }
        return foot;
    }
}
