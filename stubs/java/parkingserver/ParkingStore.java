// Stand-in for the parking backend's data and rules (the server behind ParkingServer): users, cars, lots
// with their places, favourites, reservations, parking records, wallet, bills and notices, held in memory.
// Lots, charges, notices, the user agreement and the latest app version come from parking-seed.json.
package parkingserver;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ParkingStore {
    static final String TEMP = "TEMPVehicleOID";
    static final long HOLD = 30 * 60000L; // a reservation holds for 30 minutes after its time
    // endpoints without a WorkID check
    static final String PUBLIC = ",NeedSMSVerification,RegisteredParkingUser,LoginParkingUser,ResetParkingUserPassword,"
            + "GetUserAgreement,GetParkingAppVerLatestInfo,RegisterParkingToken,GetParkingLotCharges,GetNearbyParkingLotList,";
    // endpoints whose callers read ResponseData as a Boolean / as a list, whatever the ErrorNo
    static final String BOOL = ",NeedSMSVerification,RegisteredParkingUser,ResetParkingUserPassword,ReplaceParkingUserUserName,"
            + "ReplaceParkingUserPhone,ReplaceParkingUserPassword,ReplaceParkingUserEmail,LogOffParkingUser,AddVehicleInfo,"
            + "UpdateVehicleInfo,DeleteMyVehicleInfo,CheckParkingLotIsFavorite,AddParkingLotFavorite,RemoveParkingLotFavorite,"
            + "CheckVehicleBeforeReservation,CancelReservationRecord,CheckUnfinishedReservation,ParkingVehicle,PickUpVehicle,"
            + "ReservePickUpVehicle,CancelReservePickUpVehicle,RegisterParkingToken,";
    static final String LIST = ",GetMyVehicles,GetMyVehiclesCanBeParked,GetParkingLotFavoriteByUserOID,GetNearbyParkingLotList,"
            + "GetParkingLotList,GetParkingLotCharges,GetMyReservationRecord,GetMyParkingRecordList,GetMyBillRecord,"
            + "GetParkingNoticeInfoByUserOID,GetCurrentValidReservationByParkingLotGarageOID,"
            + "GetCurrentValidParkingRecordByParkingLotGarageOID,GetParkingLotFloorList,GetParkingLotPlaceStatus,";
    // the other endpoints (object, string or number answers)
    static final String OTHER = ",LoginParkingUser,GetUserAgreement,GetParkingAppVerLatestInfo,GetParkingUserByUserOID,"
            + "ReplaceParkingUserHeadForAndroid,UploadDriveLicenseForVehicleInfoForAndroid,GetVehicleInfoByVehicleOID,"
            + "ReserveParkingLotPlace,PickUpVehicleCalcMoney,DoWalletpay,DoAlipay,GetWalletAmount,DoAlipayRecharge,RechargeSuccess,";

    final Map<String, Object> seed;
    final List<Map<String, Object>> lots, places = new ArrayList<>();
    final List<Map<String, Object>> users = new ArrayList<>(), vehicles = new ArrayList<>(), favourites = new ArrayList<>(),
            reservations = new ArrayList<>(), records = new ArrayList<>(), payments = new ArrayList<>(),
            recharges = new ArrayList<>(), bills = new ArrayList<>(), notices = new ArrayList<>();
    final Map<String, String> sessions = new HashMap<>(), tokens = new HashMap<>(); // WorkID -> UserOID, token -> device
    final Map<String, Object[]> images = new HashMap<>(); // id -> {bytes, content type}

    @SuppressWarnings("unchecked")
    ParkingStore() {
        seed = new Gson().fromJson(new InputStreamReader(getClass().getClassLoader()
                .getResourceAsStream("parking-seed.json"), StandardCharsets.UTF_8), Map.class);
        lots = (List<Map<String, Object>>) seed.get("Lots");
        for (Map<String, Object> lot : lots)
            for (Map<String, Object> f : list(lot, "Floors")) {
                Map<String, Object> g = find(list(lot, "Garages"), "ParkingLotGarageOID", s(f, "ParkingLotGarageOID"));
                int i = 0;
                for (Map<String, Object> p : list(f, "Places")) {
                    p.putAll(m("ParkingLotFloorOID", f.get("ParkingLotFloorOID"), "ParkingLotGarageOID", g.get("ParkingLotGarageOID"),
                            "GarageNumber", g.get("GarageNumber"), "ParkingLotOID", lot.get("ParkingLotOID"), "ParkingLotPlaceIndex", ++i));
                    places.add(p);
                }
            }
        for (Map<String, Object> n : list(seed, "Notices")) {
            Map<String, Object> c = new LinkedHashMap<>(n);
            c.put("CreateDate", when(n.get("CreateDate"), false));
            notices.add(c);
        }
    }

    // ---- the endpoints ----

    synchronized Map<String, Object> call(String name, Map<String, Object> q, Map<String, Object[]> files) {
        String n = "," + name + ",";
        if (!BOOL.contains(n) && !LIST.contains(n) && !OTHER.contains(n)) return null;
        expire();
        Map<String, Object> r = answer(name, q, files);
        r.putIfAbsent("ErrorInfo", "");
        if (BOOL.contains(n)) r.putIfAbsent("ResponseData", "1".equals(r.get("ErrorNo")));
        if (LIST.contains(n)) r.putIfAbsent("ResponseData", new ArrayList<>());
        return r;
    }

    /** Image bytes for GetImageWithWorkID: {bytes, type}; "-9999" for a bad WorkID; null when unknown. */
    synchronized Object image(String workId, String id) {
        return user(workId) == null ? "-9999" : images.get(id);
    }

    private Map<String, Object> answer(String name, Map<String, Object> q, Map<String, Object[]> files) {
        Map<String, Object> paging = sub(q, "SourceWithPaging");
        String work = s(q, "WorkID").isEmpty() ? s(paging, "WorkID") : s(q, "WorkID");
        Map<String, Object> u = user(work);
        if (u == null && !PUBLIC.contains("," + name + ",")) return res("-9999", "登录失效");
        String uid = u == null ? "" : s(u, "UserOID");
        Date now = new Date();
        switch (name) {
            case "NeedSMSVerification":
                return ok(false);
            case "RegisteredParkingUser": {
                String phone = s(q, "Phone").trim(), pwd = s(q, "Password");
                if (phone.isEmpty() || pwd.isEmpty()) return res("0", "请输入手机号和密码");
                if (find(users, "Phone", phone) != null) return res("0", "该手机号已注册");
                users.add(m("UserOID", id(), "Phone", phone, "UserName", "", "Mail", "", "PersonalImage", "", "IsDel", false,
                        "IsValid", true, "_pwd", pwd, "_balance", 0.0));
                return res("1", "注册成功");
            }
            case "LoginParkingUser": {
                Map<String, Object> x = find(users, "Phone", s(q, "UserID").trim());
                if (x == null || !s(x, "_pwd").equals(s(q, "Password"))) return res("0", "账号或密码错误");
                String w = id();
                sessions.put(w, s(x, "UserOID"));
                if (!s(q, "Token").isEmpty()) x.put("_token", s(q, "Token"));
                Map<String, Object> d = out(x);
                d.put("WorkID", w);
                Map<String, Object> r = ok(d);
                r.put("WorkID", w);
                return r;
            }
            case "ResetParkingUserPassword": {
                Map<String, Object> x = find(users, "Phone", s(q, "Phone").trim());
                if (x == null) return res("0", "该手机号未注册");
                if (s(q, "NewPassword").isEmpty()) return res("0", "请输入新密码");
                x.put("_pwd", s(q, "NewPassword"));
                return ok(true);
            }
            case "GetUserAgreement":
                return m("ErrorNo", "0", "ErrorInfo", "", "ResponseData", seed.get("UserAgreement"));
            case "GetParkingAppVerLatestInfo": {
                Map<String, Object> best = null;
                for (Map<String, Object> v : list(seed, "AppVersions"))
                    if (s(v, "AppType").equals(s(q, "AppType")) && (best == null || d(v, "VerID") > d(best, "VerID"))) best = v;
                return best == null ? res("0", "暂无版本信息") : ok(best);
            }
            case "RegisterParkingToken":
                if (s(q, "Token").isEmpty()) return res("0", "Token为空");
                tokens.put(s(q, "Token"), s(q, "DeviceType"));
                return ok(true);

            case "GetParkingUserByUserOID":
                return ok(out(u));
            case "ReplaceParkingUserUserName":
                if (s(q, "UserName").trim().isEmpty()) return res("0", "用户名不能为空");
                u.put("UserName", s(q, "UserName").trim());
                return ok(true);
            case "ReplaceParkingUserPhone": {
                String phone = s(q, "NewPhone").trim();
                if (phone.isEmpty()) return res("0", "请填写新手机号");
                Map<String, Object> other = find(users, "Phone", phone);
                if (other != null && other != u) return res("0", "该手机号已被使用");
                u.put("Phone", phone);
                return ok(true);
            }
            case "ReplaceParkingUserPassword":
                if (!s(u, "_pwd").equals(s(q, "OldPassword"))) return res("0", "原密码错误");
                if (s(q, "NewPassword").isEmpty()) return res("0", "请输入新密码");
                u.put("_pwd", s(q, "NewPassword"));
                return ok(true);
            case "ReplaceParkingUserEmail":
                if (!s(q, "NewEmail").contains("@")) return res("0", "邮箱格式不正确");
                u.put("Mail", s(q, "NewEmail").trim());
                return ok(true);
            case "LogOffParkingUser":
                sessions.remove(work);
                return ok(true);
            case "ReplaceParkingUserHeadForAndroid": {
                Object[] f = files.get("PersonalImage");
                if (f == null || ((byte[]) f[0]).length == 0) return res("0", "未收到图片");
                String img = id();
                images.put(img, f);
                u.put("PersonalImage", img);
                return ok(img);
            }
            case "UploadDriveLicenseForVehicleInfoForAndroid": {
                Map<String, Object> v = vehicle(uid, s(q, "VehicleOID"));
                Object[] f = files.get("VehicleImage");
                if (v == null) return res("0", "车辆不存在");
                if (f == null || ((byte[]) f[0]).length == 0) return res("0", "未收到图片");
                String img = id();
                images.put(img, f);
                v.put("VehicleDriveLicenseImage", img);
                return ok(img);
            }

            case "AddVehicleInfo": {
                Map<String, Object> nv = sub(q, "VehiclesNew");
                String prov = s(nv, "VehicleNumberProvince").trim(), plate = s(nv, "VehiclePlateNumber").trim().toUpperCase();
                if (prov.isEmpty() || plate.isEmpty()) return res("0", "车牌号不能为空");
                for (Map<String, Object> v : mine(vehicles, uid))
                    if (prov.equals(v.get("VehicleNumberProvince")) && plate.equals(v.get("VehiclePlateNumber")))
                        return res("0", "该车辆已添加");
                Map<String, Object> v = m("VehicleOID", id(), "UserOID", uid, "VehicleDriveLicense", "", "VehicleDriveLicenseImage", "",
                        "Memo", "", "IsDel", false, "IsValid", true);
                setVehicle(v, nv);
                vehicles.add(v);
                Map<String, Object> r = ok(true);
                r.put("ResultInfo", v.get("VehicleOID"));
                return r;
            }
            case "UpdateVehicleInfo": {
                Map<String, Object> nv = sub(q, "Vehicles"), v = vehicle(uid, s(nv, "VehicleOID"));
                if (v == null) return res("0", "车辆不存在");
                setVehicle(v, nv);
                return ok(true);
            }
            case "GetVehicleInfoByVehicleOID": {
                Map<String, Object> v = vehicle(uid, s(q, "VehicleOID"));
                return v == null ? res("0", "车辆不存在") : ok(out(v));
            }
            case "GetMyVehicles":
            case "GetMyVehiclesCanBeParked": {
                List<Object> l = new ArrayList<>();
                for (Map<String, Object> v : mine(vehicles, uid))
                    if (name.equals("GetMyVehicles") || parking(s(v, "VehicleOID")) == null) l.add(out(v));
                return ok(l);
            }
            case "DeleteMyVehicleInfo": {
                Map<String, Object> v = vehicle(uid, s(q, "VehicleOID"));
                if (v == null) return res("0", "车辆不存在");
                if (parking(s(v, "VehicleOID")) != null || activeReservation(s(v, "VehicleOID"), null) != null)
                    return res("0", "该车辆正在停车或有未完成的预约,不能删除");
                vehicles.remove(v);
                return ok(true);
            }

            case "CheckParkingLotIsFavorite":
            case "AddParkingLotFavorite":
            case "RemoveParkingLotFavorite": {
                String lotOid = s(q, "ParkingLotOID"), poi = s(q, "AmapPOI");
                Map<String, Object> lot = lotOid.isEmpty() ? find(lots, "AmapPOI", poi) : find(lots, "ParkingLotOID", lotOid);
                if (lot != null) { lotOid = s(lot, "ParkingLotOID"); poi = s(lot, "AmapPOI"); }
                else if (!lotOid.isEmpty() || poi.isEmpty()) return res("0", "停车场不存在");
                Map<String, Object> fav = null;
                for (Map<String, Object> f : mine(favourites, uid)) if (s(f, "_key").equals(lot != null ? lotOid : poi)) fav = f;
                if (name.startsWith("Check")) return ok(fav != null);
                if (name.startsWith("Add")) {
                    if (fav != null) return res("0", "已收藏该停车场");
                    favourites.add(0, m("UserOID", uid, "_key", lot != null ? lotOid : poi, "ParkingLotOID", lot != null ? lotOid : "", "AmapPOI", poi));
                } else {
                    if (fav == null) return res("0", "未收藏该停车场");
                    favourites.remove(fav);
                }
                return ok(true);
            }
            case "GetParkingLotFavoriteByUserOID": {
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> f : mine(favourites, uid)) {
                    Map<String, Object> lot = find(lots, "ParkingLotOID", s(f, "ParkingLotOID"));
                    l.add(lot != null ? lotJson(lot, u) : m("ParkingLotOID", "", "AmapPOI", f.get("AmapPOI"), "IsFavorite", true));
                }
                return page(l, paging);
            }
            case "GetNearbyParkingLotList": {
                double lat = d(q, "Latitude"), lng = d(q, "Longitude"), dLat = d(q, "latDelta"), dLng = d(q, "lonDelta");
                double radius = d(q, "RadiusDistance") > 0 ? d(q, "RadiusDistance") : 3000;
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> lot : lots) {
                    double la = d(lot, "Latitude"), lo = d(lot, "Longitude");
                    boolean in = dLat > 0 && dLng > 0 ? Math.abs(la - lat) <= dLat / 2 && Math.abs(lo - lng) <= dLng / 2
                            : distance(lat, lng, la, lo) <= radius;
                    if (in) l.add(lotJson(lot, u));
                }
                l.sort(Comparator.comparingDouble(x -> distance(lat, lng, d(x, "Latitude"), d(x, "Longitude"))));
                return page(l, paging);
            }
            case "GetParkingLotList": {
                String kw = s(q, "Keyword").trim();
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> lot : lots)
                    if (s(lot, "ParkingLotName").contains(kw) || s(lot, "ParkingLotAddress").contains(kw)) l.add(lotJson(lot, u));
                return page(l, paging);
            }
            case "GetParkingLotCharges": {
                Map<String, Object> lot = find(lots, "ParkingLotOID", s(q, "ParkingLotOID"));
                if (lot == null) return res("0", "该停车场暂无收费标准");
                List<Object> l = new ArrayList<>();
                for (Map<String, Object> c : charges(lot))
                    l.add(m("ParkingLotChargesOID", c.get("ParkingLotChargesOID"), "ParkingLotOID", lot.get("ParkingLotOID"),
                            "ParkingLotTime", c.get("ParkingLotTime"), "ParkingLotChargesPrice", c.get("ParkingLotChargesPrice"),
                            "ParkingLotChargesType", "PLCT001", "ParkingLotChargesTypeName", "按时段计费",
                            "ParkingLotChargesMemo", fmtNum(d(c, "ParkingLotTime")) + "小时内" + fmtNum(d(c, "ParkingLotChargesPrice")) + "元",
                            "ChargesTypeClass", m("BaseCode", "PLCT001", "BaseContent", "按时段计费")));
                return ok(l);
            }

            case "GetParkingLotFloorList": {
                Map<String, Object> lot = find(lots, "ParkingLotOID", s(q, "ParkingLotOID"));
                if (lot == null) return res("0", "停车场不存在");
                List<Object> l = new ArrayList<>();
                for (Map<String, Object> f : list(lot, "Floors"))
                    l.add(m("ParkingLotFloorOID", f.get("ParkingLotFloorOID"), "ParkingLotFloorID", f.get("ParkingLotFloorID"),
                            "ParkingLotFloorMemo", f.get("ParkingLotFloorMemo"), "ParkingLotOID", lot.get("ParkingLotOID"), "ParkingLotFloorSVG", ""));
                return ok(l);
            }
            case "GetParkingLotPlaceStatus": {
                if (find(lots, "ParkingLotOID", s(q, "ParkingLotOID")) == null) return res("0", "停车场不存在");
                List<Object> l = new ArrayList<>();
                for (Map<String, Object> p : places)
                    if (s(p, "ParkingLotOID").equals(s(q, "ParkingLotOID"))
                            && (s(q, "ParkingLotFloorOID").isEmpty() || s(p, "ParkingLotFloorOID").equals(s(q, "ParkingLotFloorOID")))) {
                        Map<String, Object> x = out(p);
                        String st = placeStatus(p);
                        x.put("PlaceStatus", st);
                        x.put("PlaceStatusName", st.equals("PLPS001") ? "空闲" : st.equals("PLPS002") ? "已占用" : "预约中");
                        x.put("IsValid", true);
                        l.add(x);
                    }
                return ok(l);
            }
            case "CheckVehicleBeforeReservation": {
                Map<String, Object> lot = find(lots, "ParkingLotOID", s(q, "ParkingLotOID")), v = vehicle(uid, s(q, "VehicleOID"));
                if (lot == null) return res("-1", "该停车场暂不支持预约");
                if (v == null) return res("-1", "车辆不存在");
                Map<String, Object> busy = vehicleBusy(v);
                if (busy != null) return busy;
                if (freePlaces(s(lot, "ParkingLotOID"), null).isEmpty()) return res("-4", "该停车场暂无空闲车位");
                return res("1", "可以预约");
            }
            case "ReserveParkingLotPlace": {
                Map<String, Object> p = find(places, "ParkingLotPlaceOID", s(q, "ParkingLotPlaceOID")), v = vehicle(uid, s(q, "VehicleOID"));
                if (p == null || !s(p, "ParkingLotOID").equals(s(q, "ParkingLotOID"))) return res("0", "车位不存在");
                if (v == null) return res("0", "车辆不存在");
                Map<String, Object> busy = vehicleBusy(v);
                if (busy != null) return res("0", s(busy, "ErrorInfo"));
                if (!placeStatus(p).equals("PLPS001")) return res("0", "车位不可预约");
                Map<String, Object> rr = reservation(u, v, p, "RT001", now, "");
                notice(u, "预约成功", "您已为" + plate(v) + "预约" + s(lot(p), "ParkingLotName") + s(p, "PlaceNumber") + "车位，请在30分钟内到达。");
                Map<String, Object> r = res("1", "预约成功");
                r.put("ResultInfo", rr.get("ReservationRecordOID"));
                return r;
            }
            case "GetMyReservationRecord": {
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> x : mine(reservations, uid)) if (inMonth(x, "ReservationDate", q)) l.add(out(x));
                l.sort((a, b) -> ((Date) b.get("ReservationDate")).compareTo((Date) a.get("ReservationDate")));
                return page(l, paging);
            }
            case "CancelReservationRecord": {
                Map<String, Object> x = find(mine(reservations, uid), "ReservationRecordOID", s(q, "ReservationRecordOID"));
                if (x == null) return res("0", "预约记录不存在");
                if (!"RST001".equals(x.get("ReservationStatus"))) return res("0", "只可取消已预约项");
                cancel(x, now);
                return ok(true);
            }
            case "CheckUnfinishedReservation":
                for (Map<String, Object> x : mine(reservations, uid))
                    if ("RST001".equals(x.get("ReservationStatus")) && "RT001".equals(x.get("ReservationType"))) return ok(true);
                return ok(false);
            case "GetCurrentValidReservationByParkingLotGarageOID":
            case "GetCurrentValidParkingRecordByParkingLotGarageOID": {
                Map<String, Object> g = garage(s(q, "ParkingLotGarageOID"));
                if (g == null) return res("0", "无效的车库");
                List<Object> l = new ArrayList<>();
                if (name.contains("Reservation")) {
                    for (Map<String, Object> x : mine(reservations, uid))
                        if ("RST001".equals(x.get("ReservationStatus")) && "RT001".equals(x.get("ReservationType"))
                                && s(x, "ParkingLotOID").equals(s(g, "_lot"))) l.add(out(x));
                } else for (Map<String, Object> x : parked(uid, s(g, "_lot"), "")) l.add(recordJson(x, now));
                return ok(l);
            }

            case "ParkingVehicle": {
                Map<String, Object> g = garage(s(q, "Code"));
                if (g == null) return res("0", "无效的二维码");
                if (Boolean.TRUE.equals(g.get("Running"))) return res("-1", "当前车库正在运转,请稍后再试");
                String lotOid = s(g, "_lot"), sel = s(q, "selectVehicle"), resOid = s(q, "ReservationRecordOID");
                if (sel.isEmpty()) {
                    if (!Boolean.TRUE.equals(q.get("IgnoreReservation")))
                        for (Map<String, Object> x : mine(reservations, uid))
                            if ("RST001".equals(x.get("ReservationStatus")) && "RT001".equals(x.get("ReservationType"))
                                    && lotOid.equals(x.get("ParkingLotOID"))) {
                                Map<String, Object> r = res("-4", "您在本停车场有有效预约,请选择预约车辆");
                                r.put("ResultInfo", g.get("ParkingLotGarageOID"));
                                return r;
                            }
                    return res("-3", "请选择要停放的车辆");
                }
                Map<String, Object> v = sel.equals(TEMP) ? null : vehicle(uid, sel), rr = null;
                if (v == null && !sel.equals(TEMP)) return res("0", "车辆不存在");
                if (v != null && parking(sel) != null) return res("0", "该车辆正在停车中");
                if (!resOid.isEmpty()) {
                    rr = find(mine(reservations, uid), "ReservationRecordOID", resOid);
                    if (rr == null || !"RST001".equals(rr.get("ReservationStatus")) || !"RT001".equals(rr.get("ReservationType"))
                            || !lotOid.equals(rr.get("ParkingLotOID"))) return res("0", "预约记录无效");
                    if (!sel.equals(rr.get("VehicleOID"))) return res("0", "预约记录与车辆不符");
                } else if (v != null) rr = activeReservation(sel, lotOid);
                Map<String, Object> p = rr != null ? find(places, "ParkingLotPlaceOID", s(rr, "ParkingLotPlaceOID")) : null;
                if (p == null) {
                    List<Map<String, Object>> free = freePlaces(lotOid, s(g, "ParkingLotGarageOID"));
                    if (free.isEmpty()) return res("0", "车库已满,暂无空闲车位");
                    p = free.get(0);
                }
                Map<String, Object> lot = lot(p);
                Map<String, Object> rec = m("ParkingRecordOID", id(), "UserOID", uid, "VehicleOID", sel,
                        "ParkingLotOID", lotOid, "ParkingLotName", lot.get("ParkingLotName"), "ParkingLotGarageOID", p.get("ParkingLotGarageOID"),
                        "GarageNumber", p.get("GarageNumber"), "ParkingLotPlaceOID", p.get("ParkingLotPlaceOID"),
                        "ParkingLotPlaceNumber", p.get("PlaceNumber"), "ParkingStartDate", now,
                        "StartParkingDate", new SimpleDateFormat("yyyy-MM-dd").format(now), "PreferentialMoney", 0.0,
                        "RealPaymentMoney", 0.0, "ReservationRecordOID", "");
                if (v != null) { rec.put("VehicleNumberProvince", v.get("VehicleNumberProvince")); rec.put("VehiclePlateNumber", v.get("VehiclePlateNumber")); }
                records.add(rec);
                if (rr != null) {
                    status(rr, "RST002");
                    rr.putAll(m("IsArrived", true, "ReservationArrivalDate", now, "ParkingRecordOID", rec.get("ParkingRecordOID")));
                }
                notice(u, "停车成功", (v == null ? "临时车辆" : plate(v)) + "已停入" + lot.get("ParkingLotName") + p.get("GarageNumber") + "车库"
                        + p.get("PlaceNumber") + "车位。");
                Map<String, Object> r = res("1", "停车成功,请把车停到" + p.get("PlaceNumber") + "车位");
                r.put("ResultInfo", rec.get("ParkingRecordOID"));
                return r;
            }
            case "PickUpVehicleCalcMoney": {
                Map<String, Object> g = garage(s(q, "Code"));
                if (g == null) return res("0", "无效的二维码");
                List<Map<String, Object>> l = parked(uid, s(g, "_lot"), s(q, "VehicleOID"));
                if (l.isEmpty()) return res("0", "没有找到您在本停车场的停车记录");
                if (l.size() > 1 && s(q, "VehicleOID").isEmpty()) {
                    Map<String, Object> r = res("-2", "请选择要取的车辆");
                    r.put("ResultInfo", g.get("ParkingLotGarageOID"));
                    return r;
                }
                Map<String, Object> rec = l.get(0), sc = recordJson(rec, now);
                double amount = d(sc, "AmountPayable");
                rec.put("_calc", amount);
                Map<String, Object> pick = find(reservations, "ReservationRecordOID", s(rec, "ReservationRecordOID"));
                sc.putAll(m("ParkingEndDate", now, "PaymentPrice", rec.get("_paid") != null ? 0.0 : amount, "PlaceNumber", rec.get("ParkingLotPlaceNumber"),
                        "IsTakeTheCar", false, "StartParkingDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(rec.get("ParkingStartDate"))));
                if (pick != null) sc.put("ReservationDate", pick.get("ReservationDate"));
                return ok(sc);
            }
            case "DoWalletpay":
            case "DoAlipay": {
                Map<String, Object> rec = find(mine(records, uid), "ParkingRecordOID", s(q, "ParkingRecordOID"));
                if (rec == null || rec.get("ParkingEndDate") != null) return res("0", "停车记录无效");
                if (rec.get("_paid") != null) return name.equals("DoWalletpay") ? ok(rec.get("_paid")) : res("0", "该停车记录已支付");
                double amount = rec.get("_calc") != null ? d(rec, "_calc") : charge(lot(rec), (Date) rec.get("ParkingStartDate"), now);
                boolean wallet = name.equals("DoWalletpay");
                if (wallet && d(u, "_balance") < amount - 1e-9) return res("0", "账户余额不足,请充值或更换其他支付方式");
                Map<String, Object> pay = m("PaymentRecordOID", id(), "UserOID", uid, "ParkingRecordOID", rec.get("ParkingRecordOID"),
                        "PaymentPrice", amount, "PaymentMethod", wallet ? "钱包" : "支付宝", "paid", false);
                payments.add(pay);
                if (wallet) {
                    u.put("_balance", d(u, "_balance") - amount);
                    paid(pay, rec, now);
                    return ok(pay.get("PaymentRecordOID"));
                }
                return ok("out_trade_no=" + pay.get("PaymentRecordOID") + "&total_amount=" + fmt(amount) + "&subject=停车费");
            }
            case "PickUpVehicle": {
                Map<String, Object> rec = find(mine(records, uid), "ParkingRecordOID", s(q, "ParkingRecordOID"));
                if (rec == null || rec.get("ParkingEndDate") != null) return res("0", "停车记录无效");
                Map<String, Object> g = garage(s(q, "Code"));
                if (!s(q, "Code").isEmpty() && (g == null || !s(g, "_lot").equals(rec.get("ParkingLotOID")))) return res("0", "二维码与停车场不符");
                Map<String, Object> pay = null;
                for (Map<String, Object> x : payments)
                    if (x.get("ParkingRecordOID").equals(rec.get("ParkingRecordOID")) && (s(q, "PaymentRecordOID").equals(x.get("PaymentRecordOID"))
                            || s(q, "PaymentRecordOID").contains("out_trade_no=" + x.get("PaymentRecordOID"))
                            || s(q, "OutTradeNo").contains(s(x, "PaymentRecordOID")))) pay = x;
                if (pay == null) return res("0", "未找到支付记录");
                if (!Boolean.TRUE.equals(pay.get("paid"))) {
                    if (s(q, "OutTradeNo").isEmpty()) return res("0", "订单未支付");
                    paid(pay, rec, now); // the app calls with OutTradeNo only after Alipay reported it paid
                }
                rec.putAll(m("ParkingEndDate", now, "AmountPayable", pay.get("PaymentPrice"), "RealPaymentMoney", pay.get("PaymentPrice"),
                        "DurationOfParking", duration((Date) rec.get("ParkingStartDate"), now)));
                Map<String, Object> pick = find(reservations, "ReservationRecordOID", s(rec, "ReservationRecordOID"));
                if (pick != null && "RST001".equals(pick.get("ReservationStatus"))) status(pick, "RST002");
                notice(u, "取车成功", rec.get("ParkingLotName") + "停车" + rec.get("DurationOfParking") + "，实付" + fmt(d(pay, "PaymentPrice")) + "元。");
                return ok(true);
            }
            case "ReservePickUpVehicle": {
                Map<String, Object> rec = find(mine(records, uid), "ParkingRecordOID", s(q, "ParkingRecordOID"));
                if (rec == null || rec.get("ParkingEndDate") != null) return res("0", "停车记录无效");
                Date at = when(q.get("ReservationDate"), false);
                if (at == null || at.getTime() < now.getTime() - 60000) return res("0", "取车时间无效");
                Map<String, Object> pick = find(reservations, "ReservationRecordOID", s(rec, "ReservationRecordOID"));
                if (pick != null && "RST001".equals(pick.get("ReservationStatus"))) pick.put("ReservationDate", at);
                else {
                    Map<String, Object> v = vehicle(uid, s(rec, "VehicleOID"));
                    pick = reservation(u, v, find(places, "ParkingLotPlaceOID", s(rec, "ParkingLotPlaceOID")), "RT002", at, s(rec, "ParkingRecordOID"));
                    if (v == null) pick.put("VehicleOID", rec.get("VehicleOID"));
                    rec.put("ReservationRecordOID", pick.get("ReservationRecordOID"));
                }
                Map<String, Object> r = ok(true);
                r.put("ResultInfo", pick.get("ReservationRecordOID"));
                return r;
            }
            case "CancelReservePickUpVehicle": {
                Map<String, Object> x = find(mine(reservations, uid), "ReservationRecordOID", s(q, "ReservationRecordOID"));
                if (x == null || !"RT002".equals(x.get("ReservationType")) || !"RST001".equals(x.get("ReservationStatus")))
                    return res("0", "没有可取消的取车预约");
                cancel(x, now);
                return ok(true);
            }
            case "GetMyParkingRecordList": {
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> x : mine(records, uid)) if (inMonth(x, "ParkingStartDate", q)) l.add(recordJson(x, now));
                l.sort((a, b) -> ((Date) b.get("ParkingStartDate")).compareTo((Date) a.get("ParkingStartDate")));
                return page(l, paging);
            }

            case "GetWalletAmount":
                return ok(fmt(d(u, "_balance")));
            case "DoAlipayRecharge": {
                double amount = d(q, "RechargeAmount");
                if (!(amount > 0)) return res("0", "充值金额无效");
                Map<String, Object> rc = m("RechargeRecordOID", id(), "UserOID", uid, "RechargeAmount", amount, "done", false);
                recharges.add(rc);
                Map<String, Object> r = ok("out_trade_no=" + rc.get("RechargeRecordOID") + "&total_amount=" + fmt(amount) + "&subject=钱包充值");
                r.put("ResultInfo", rc.get("RechargeRecordOID"));
                return r;
            }
            case "RechargeSuccess": {
                Map<String, Object> rc = find(mine(recharges, uid), "RechargeRecordOID", s(q, "RechargeRecordOID"));
                if (rc == null) return res("0", "充值记录不存在");
                if (Boolean.TRUE.equals(rc.get("done"))) return res("0", "该充值已到账");
                rc.put("done", true);
                u.put("_balance", d(u, "_balance") + d(rc, "RechargeAmount"));
                bills.add(m("UserOID", uid, "BillRecordType", 1, "RechargeRecordOID", rc.get("RechargeRecordOID"),
                        "RechargeAmount", rc.get("RechargeAmount"), "PaymentMethod", "支付宝", "PaymentDate", now));
                notice(u, "充值成功", "钱包充值" + fmt(d(rc, "RechargeAmount")) + "元已到账，当前余额" + fmt(d(u, "_balance")) + "元。");
                return ok(fmt(d(u, "_balance")));
            }
            case "GetMyBillRecord": {
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> x : mine(bills, uid)) if (inMonth(x, "PaymentDate", q)) l.add(out(x));
                l.sort((a, b) -> ((Date) b.get("PaymentDate")).compareTo((Date) a.get("PaymentDate")));
                return page(l, paging);
            }
            case "GetParkingNoticeInfoByUserOID": {
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> n : notices)
                    if (s(n, "UserOID").isEmpty() || s(n, "UserOID").equals(uid)) {
                        Map<String, Object> x = out(n);
                        x.putAll(m("UserOID", uid, "Token", s(q, "Token"), "IsPush", true, "IsRead", false));
                        l.add(x);
                    }
                l.sort((a, b) -> ((Date) b.get("CreateDate")).compareTo((Date) a.get("CreateDate")));
                return page(l, paging);
            }
            default:
                throw new IllegalArgumentException(name);
        }
    }

    // ---- rules ----

    private void expire() { // a reservation not used within HOLD after its time lapses
        long now = new Date().getTime();
        for (Map<String, Object> x : reservations)
            if ("RST001".equals(x.get("ReservationStatus")) && ((Date) x.get("ReservationDate")).getTime() + HOLD < now) status(x, "RST004");
    }

    private Map<String, Object> reservation(Map<String, Object> u, Map<String, Object> v, Map<String, Object> p, String type, Date at, String rec) {
        Map<String, Object> x = m("ReservationRecordOID", id(), "UserOID", u.get("UserOID"), "ReservationType", type,
                "ReservationTypeName", type.equals("RT001") ? "预约停车" : "预约取车", "CreateDate", new Date(), "ReservationDate", at,
                "IsArrived", false, "Memo", "", "ParkingRecordOID", rec, "ParkingLotOID", p.get("ParkingLotOID"),
                "ParkingLotName", lot(p).get("ParkingLotName"), "ParkingLotGarageOID", p.get("ParkingLotGarageOID"),
                "GarageNumber", p.get("GarageNumber"), "ParkingLotPlaceOID", p.get("ParkingLotPlaceOID"), "ParkingLotPlaceNumber", p.get("PlaceNumber"));
        if (v != null) x.putAll(m("VehicleOID", v.get("VehicleOID"), "VehicleNumberProvince", v.get("VehicleNumberProvince"),
                "VehiclePlateNumber", v.get("VehiclePlateNumber")));
        status(x, "RST001");
        reservations.add(x);
        return x;
    }

    private static void status(Map<String, Object> x, String st) {
        x.put("ReservationStatus", st);
        x.put("ReservationStatusName", st.equals("RST001") ? "已预约" : st.equals("RST002") ? "已完成" : st.equals("RST003") ? "已取消" : "已过期");
    }

    private void cancel(Map<String, Object> x, Date now) {
        status(x, "RST003");
        x.putAll(m("ReservationCancelDate", now, "ReservationCancelReason", "用户取消"));
        Map<String, Object> rec = find(records, "ReservationRecordOID", s(x, "ReservationRecordOID"));
        if (rec != null) rec.put("ReservationRecordOID", "");
    }

    private void paid(Map<String, Object> pay, Map<String, Object> rec, Date now) {
        pay.put("paid", true);
        rec.put("_paid", pay.get("PaymentRecordOID"));
        bills.add(m("UserOID", pay.get("UserOID"), "BillRecordType", 0, "PaymentRecordOID", pay.get("PaymentRecordOID"),
                "PaymentPrice", pay.get("PaymentPrice"), "PaymentMethod", pay.get("PaymentMethod"), "PaymentDate", now,
                "ParkingRecordOID", rec.get("ParkingRecordOID"), "ParkingLotName", rec.get("ParkingLotName"), "VehicleOID", rec.get("VehicleOID"),
                "VehicleNumberProvince", rec.get("VehicleNumberProvince"), "VehiclePlateNumber", rec.get("VehiclePlateNumber")));
    }

    /** -2 parked, -3 already holding a reservation, else null. */
    private Map<String, Object> vehicleBusy(Map<String, Object> v) {
        if (parking(s(v, "VehicleOID")) != null) return res("-2", "该车辆正在停车中,不能预约");
        if (activeReservation(s(v, "VehicleOID"), null) != null) return res("-3", "该车辆已有有效预约,不能重复预约");
        return null;
    }

    private Map<String, Object> activeReservation(String vehicleOid, String lotOid) {
        for (Map<String, Object> x : reservations)
            if ("RST001".equals(x.get("ReservationStatus")) && "RT001".equals(x.get("ReservationType")) && vehicleOid.equals(x.get("VehicleOID"))
                    && (lotOid == null || lotOid.equals(x.get("ParkingLotOID")))) return x;
        return null;
    }

    private Map<String, Object> parking(String vehicleOid) {
        for (Map<String, Object> x : records) if (x.get("ParkingEndDate") == null && vehicleOid.equals(x.get("VehicleOID"))) return x;
        return null;
    }

    private List<Map<String, Object>> parked(String uid, String lotOid, String vehicleOid) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> x : mine(records, uid))
            if (x.get("ParkingEndDate") == null && lotOid.equals(x.get("ParkingLotOID")) && (vehicleOid.isEmpty() || vehicleOid.equals(x.get("VehicleOID"))))
                l.add(x);
        return l;
    }

    private String placeStatus(Map<String, Object> p) {
        Object oid = p.get("ParkingLotPlaceOID");
        for (Map<String, Object> x : records) if (x.get("ParkingEndDate") == null && oid.equals(x.get("ParkingLotPlaceOID"))) return "PLPS002";
        for (Map<String, Object> x : reservations)
            if ("RST001".equals(x.get("ReservationStatus")) && "RT001".equals(x.get("ReservationType")) && oid.equals(x.get("ParkingLotPlaceOID")))
                return "PLPS003";
        return s(p, "PlaceStatus");
    }

    private List<Map<String, Object>> freePlaces(String lotOid, String garageOid) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> p : places)
            if (lotOid.equals(p.get("ParkingLotOID")) && (garageOid == null || garageOid.equals(p.get("ParkingLotGarageOID")))
                    && placeStatus(p).equals("PLPS001")) l.add(p);
        return l;
    }

    /** The charge standard: a stay up to ParkingLotTime hours costs ParkingLotChargesPrice; longer stays repeat the longest tier. */
    double charge(Map<String, Object> lot, Date start, Date end) {
        List<Map<String, Object>> cs = charges(lot);
        if (cs.isEmpty()) return 0;
        Map<String, Object> top = cs.get(cs.size() - 1);
        double hours = Math.max(0, end.getTime() - start.getTime()) / 3600000.0;
        double full = Math.floor(hours / d(top, "ParkingLotTime")), rest = hours - full * d(top, "ParkingLotTime"), sum = full * d(top, "ParkingLotChargesPrice");
        if (rest > 0) for (Map<String, Object> c : cs) if (d(c, "ParkingLotTime") >= rest) { sum += d(c, "ParkingLotChargesPrice"); break; }
        return sum;
    }

    private List<Map<String, Object>> charges(Map<String, Object> lot) {
        List<Map<String, Object>> cs = new ArrayList<>(list(lot, "Charges"));
        cs.sort(Comparator.comparingDouble(c -> d(c, "ParkingLotTime")));
        return cs;
    }

    private Map<String, Object> recordJson(Map<String, Object> rec, Date now) {
        Map<String, Object> x = out(rec);
        if (rec.get("ParkingEndDate") == null) {
            x.put("AmountPayable", charge(lot(rec), (Date) rec.get("ParkingStartDate"), now));
            x.put("DurationOfParking", duration((Date) rec.get("ParkingStartDate"), now));
        }
        return x;
    }

    private Map<String, Object> lotJson(Map<String, Object> lot, Map<String, Object> u) {
        Map<String, Object> x = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : lot.entrySet()) if (e.getValue() instanceof String) x.put(e.getKey(), e.getValue());
        int total = 0;
        for (Map<String, Object> p : places) if (p.get("ParkingLotOID").equals(lot.get("ParkingLotOID"))) total++;
        List<Map<String, Object>> cs = charges(lot);
        boolean fav = false;
        if (u != null) for (Map<String, Object> f : mine(favourites, s(u, "UserOID"))) fav |= lot.get("ParkingLotOID").equals(f.get("_key"));
        x.putAll(m("ParkingLotPlaceQuantity", total, "TotalFreePlace", freePlaces(s(lot, "ParkingLotOID"), null).size(),
                "ParkingCost", cs.isEmpty() ? "" : fmtNum(d(cs.get(0), "ParkingLotChargesPrice")),
                "ParkingHour", cs.isEmpty() ? "" : fmtNum(d(cs.get(0), "ParkingLotTime")),
                "IsFavorite", fav, "IsDel", false, "IsValid", true, "ParkingLotImage", "", "ParkingLotSketchImage", ""));
        return x;
    }

    private Map<String, Object> page(List<Map<String, Object>> all, Map<String, Object> paging) {
        int rows = (int) d(paging, "RowNumberOfPage"), index = (int) d(paging, "CurrentPageIndex");
        if (rows <= 0) rows = 10;
        int from = Math.min(all.size(), Math.max(0, index) * rows);
        return m("ErrorNo", "0", "ErrorInfo", "", "ResultInfo", "", "WorkID", s(paging, "WorkID"), "CurrentPageIndex", index,
                "RowNumberOfPage", rows, "TotalPage", (all.size() + rows - 1) / rows, "NeedRefresh", Boolean.TRUE.equals(paging.get("NeedRefresh")),
                "IsCache", false, "ActiveSecond", 0, "ResponseData", new ArrayList<>(all.subList(from, Math.min(all.size(), from + rows))));
    }

    private boolean inMonth(Map<String, Object> x, String key, Map<String, Object> q) {
        Date d = (Date) x.get(key), from = when(q.get("StartDate"), false), to = when(q.get("EndDate"), true);
        return (from == null || !d.before(from)) && (to == null || !d.after(to));
    }

    private void notice(Map<String, Object> u, String title, String content) {
        notices.add(m("NoticeOID", id(), "UserOID", u.get("UserOID"), "NoticeType", "NT002", "CreateDate", new Date(),
                "NoticeTitle", title, "NoticeContent", content));
    }

    // ---- lookups ----

    private Map<String, Object> user(String workId) {
        return find(users, "UserOID", sessions.get(workId));
    }

    private Map<String, Object> vehicle(String uid, String oid) {
        return find(mine(vehicles, uid), "VehicleOID", oid);
    }

    private Map<String, Object> garage(String oid) {
        for (Map<String, Object> lot : lots) {
            Map<String, Object> g = find(list(lot, "Garages"), "ParkingLotGarageOID", oid);
            if (g != null) { g.put("_lot", lot.get("ParkingLotOID")); return g; }
        }
        return null;
    }

    private Map<String, Object> lot(Map<String, Object> x) {
        return find(lots, "ParkingLotOID", s(x, "ParkingLotOID"));
    }

    private static void setVehicle(Map<String, Object> v, Map<String, Object> nv) {
        for (String k : new String[]{"VehicleNumberProvince", "VehiclePlateNumber", "VehicleBrand", "VehicleType", "VehicleCategory"})
            if (!s(nv, k).trim().isEmpty()) v.put(k, k.equals("VehiclePlateNumber") ? s(nv, k).trim().toUpperCase() : s(nv, k).trim());
        for (String k : new String[]{"VehicleLength", "VehicleWidth", "VehicleHeight", "VehicleWeight"}) v.put(k, (int) d(nv, k));
    }

    private static String plate(Map<String, Object> v) {
        return s(v, "VehicleNumberProvince") + s(v, "VehiclePlateNumber");
    }

    // ---- small helpers ----

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> x = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) x.put((String) kv[i], kv[i + 1]);
        return x;
    }

    static Map<String, Object> res(String no, String info) {
        return m("ErrorNo", no, "ErrorInfo", info);
    }

    static Map<String, Object> ok(Object data) {
        return m("ErrorNo", "1", "ErrorInfo", "", "ResponseData", data);
    }

    /** A copy without the store's own keys (those starting with "_"). */
    static Map<String, Object> out(Map<String, Object> x) {
        Map<String, Object> c = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : x.entrySet()) if (!e.getKey().startsWith("_")) c.put(e.getKey(), e.getValue());
        return c;
    }

    static List<Map<String, Object>> mine(List<Map<String, Object>> l, String uid) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> x : l) if (uid.equals(x.get("UserOID"))) r.add(x);
        return r;
    }

    static Map<String, Object> find(List<Map<String, Object>> l, String key, Object value) {
        if (value == null || "".equals(value)) return null;
        for (Map<String, Object> x : l) if (value.equals(x.get(key))) return x;
        return null;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Map<String, Object> x, String key) {
        Object v = x.get(key);
        return v instanceof List ? (List<Map<String, Object>>) v : new ArrayList<>();
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> sub(Map<String, Object> x, String key) {
        Object v = x.get(key);
        return v instanceof Map ? (Map<String, Object>) v : new HashMap<>();
    }

    static String s(Map<String, Object> x, String key) {
        Object v = x == null ? null : x.get(key);
        if (v == null) return "";
        if (v instanceof Double && (Double) v == Math.rint((Double) v) && !((Double) v).isInfinite()) return String.valueOf(((Double) v).longValue());
        return String.valueOf(v);
    }

    static double d(Map<String, Object> x, String key) {
        Object v = x == null ? null : x.get(key);
        if (v instanceof Number) return ((Number) v).doubleValue();
        try {
            return Double.parseDouble(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String id() {
        return UUID.randomUUID().toString();
    }

    static String fmt(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static String fmtNum(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    static String duration(Date start, Date end) {
        long min = Math.max(0, end.getTime() - start.getTime()) / 60000;
        return (min >= 1440 ? min / 1440 + "天" : "") + (min % 1440) / 60 + "小时" + min % 60 + "分钟";
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /** A date sent as "/Date(ms+0800)/", epoch ms, or "yyyy-MM-dd[ HH:mm[:ss]]" (or a time of today); end = the end of a bare day. */
    static Date when(Object v, boolean end) {
        if (v instanceof Number) return new Date(((Number) v).longValue());
        String t = v == null ? "" : v.toString();
        Matcher ms = Pattern.compile("Date\\((-?\\d+)|^\\s*(\\d{10,})\\s*$").matcher(t);
        if (ms.find()) return new Date(Long.parseLong(ms.group(1) != null ? ms.group(1) : ms.group(2)));
        List<Integer> n = new ArrayList<>();
        Matcher g = Pattern.compile("\\d{1,4}").matcher(t);
        while (g.find()) n.add(Integer.parseInt(g.group()));
        Calendar c = Calendar.getInstance();
        if (n.size() >= 3 && n.get(0) > 999) {
            c.clear();
            c.set(n.get(0), n.get(1) - 1, n.get(2), n.size() > 3 ? n.get(3) : 0, n.size() > 4 ? n.get(4) : 0, n.size() > 5 ? n.get(5) : 0);
            if (end && n.size() == 3) c.add(Calendar.MILLISECOND, 86400000 - 1);
        } else if (n.size() == 2 || n.size() == 3) {
            c.set(Calendar.HOUR_OF_DAY, n.get(0));
            c.set(Calendar.MINUTE, n.get(1));
            c.set(Calendar.SECOND, n.size() > 2 ? n.get(2) : 0);
        } else return null;
        return c.getTime();
    }
}
