/*
 * Holds one table of fixed action strings, each a dotted name, for other parts of the program to
 * share instead of repeating literals. There are no methods and no state beyond these constants,
 * so the class serves only as a namespace mapping names to values. Most values share one common
 * prefix, and smaller groups use other prefixes. In a few constants the value differs in spelling
 * or wording from the field name, so searching by value and searching by field name can give
 * different results.
 */
package com.example.hitpool.playballnet.net;

/**
 * Every field is public static final and initialised with a string literal, which makes each one a
 * compile-time constant. The Java compiler copies the value into any class that reads it, so a
 * changed value takes effect in another class only after that class is recompiled too. As
 * constants, the fields can also serve as case labels in a switch on a String. Literals are
 * interned, so a field compares equal by == to the same literal elsewhere, but a string built or
 * received at run time needs equals.
 */
public class String4Broadcast {

	/**
	 * LOGINTABLE holds login_table in lower case, while LOGIN_TABLE further down holds Login_table
	 * with a capital L. String equality is case-sensitive, so the two never match each other, and
	 * code must pick the exact field it means.
	 */
	public  static final String LOGINTABLE = "com.example.myxingmeng.login_table";
	public  static final String SHOTOFFINFO= "com.example.myxingmeng.shotoff_info";
	public  static final String ATTROOMS = "com.example.myxingmeng.attroom";
	public  static final String LOGIN = "com.example.myxingmeng.login";
	/**
	 * The fullvideo prefix also covers TASKBROAD, ROOMASSISTS and REFRESHSETLIST here and
	 * DOWNLOADACTION and PAUSEREFRESH near the end. The order of the fields does not follow their
	 * prefixes.
	 */
	public  static final String REFRESHDOWNLOAD = "com.example.fullvideo.refreshdownload";
	public  static final String STARTORPAUSEDL = "com.example.fullvideo.startorpause";
	public  static final String TASKBROAD= "com.example.fullvideo.taskbroad";
	public  static final String ROOMASSISTS = "com.example.fullvideo.roomassists";
	/**
	 * The uploadfile prefix covers this constant and the six from UPLOADFILE to
	 * SHOWUPLOADPROGRESS. UploadComplete near the end sits under the main prefix instead.
	 */
	public  static final String UPLOADACTION = "com.example.uploadfile.uploadaction";
	public  static final String REFRESHSETLIST= "com.example.fullvideo.refreshsetlist";
	public  static final String UPLOADFILE = "com.example.uploadfile.startupload";
	public  static final String CONTINUEUPLOAD = "com.example.uploadfile.continueupload";
	public  static final String UPLOADPRESHOW = "com.example.uploadfile.uploadpreshow";
	public  static final String UPLOADDOSHOW= "com.example.uploadfile.uploaddoshow";
	public  static final String UPLOADFILEFRAG = "com.example.uploadfile.uploadfilefrag";
	public  static final String SHOWUPLOADPROGRESS = "com.example.uploadfile.showuploadprogress";
	/**
	 * The value is hasbeentorooms, not beentorooms, so anything comparing the exact string must
	 * use the value. JOINBEENTOROOMS two lines down is a different string.
	 */
	public  static final String BEENTOROOMS = "com.example.myxingmeng.hasbeentorooms";
	public  static final String JOINORATTENTROOM = "com.example.myxingmeng.joinorattentroom";
	public  static final String JOINBEENTOROOMS= "com.example.myxingmeng.joinbeentorooms";
	public  static final String ROOMINFO = "com.example.myxingmeng.room_info";
	public  static final String USECOUPON = "com.example.myxingmeng.usecoupon";
	public  static final String GETCOUPONLIST = "com.example.myxingmeng.getcouponlist";
	public  static final String GETMYCOUPONLIST= "com.example.myxingmeng.getmycouponlist";
	public  static final String GETMYINFO = "com.example.myxingmeng.getmyinfo";
	public  static final String GETCOUPON = "com.example.myxingmeng.getcoupon";
	public  static final String GETCOUPONINFO = "com.example.myxingmeng.getcouponinfo";
	public  static final String MODIFYPWD = "com.example.myxingmeng.modifypwd";
	public  static final String CHANGEHEADIMG = "com.example.myxingmeng.changeheadimg";
	public  static final String GETACTLIST= "com.example.myxingmeng.getactlist";
	public  static final String GETACTINFO = "com.example.myxingmeng.getactinfo";
	public  static final String GETROOMACTLIST = "com.example.myxingmeng.getroomactlist";
	public  static final String GETMATCHLIST= "com.example.myxingmeng.getmatchlist";
	public  static final String GETWARBASICINFO= "com.example.myxingmeng.getwarbasicinfo";
	public  static final String GETTABLEINFO= "com.example.myxingmeng.gettableinfo";
	/**
	 * DELET_LT keeps the mixed-case deletLT in its value, and it matches only with that exact
	 * casing.
	 */
	public  static final String DELET_LT = "com.example.myxingmeng.deletLT";
	public  static final String GETWARFRIENDSRANK = "com.example.myxingmeng.getwarfriendsrank";
	public  static final String SENDWARHISTORY= "com.example.myxingmeng.sendwarhistory";
	public  static final String GETMYWARHISTORY = "com.example.myxingmeng.getmywarhistory";
	public  static final String GETROOMCOUPONLIST= "com.example.myxingmeng.getroomcouponlist";
	public  static final String GETDISCOVERITEMSCOUNT = "com.example.myxingmeng.getdiscoveritemscount";
	public  static final String GETROOMMATCHLIST = "com.example.myxingmeng.getroommatchlist";
	public  static final String GETROOMMATCHBASICINFO = "com.example.myxingmeng.getroommatchbasicinfo";
	public  static final String GETROOMMATCHAWARDINFO = "com.example.myxingmeng.getroommatchawardinfo";
	public  static final String GETROOMMATCHREMARK = "com.example.myxingmeng.getroommatchremark";
	public  static final String GETROOMRANK= "com.example.myxingmeng.getroomrank";
	/**
	 * GETHONOR's value ends in gethonorlist, so the stored text is longer than the field name.
	 */
	public  static final String GETHONOR = "com.example.myxingmeng.gethonorlist";
	public  static final String EQUIPMENT = "com.example.myxingmeng.equipment";
	public  static final String FANSCOUNT = "com.example.myxingmeng.fanscount";
	public  static final String HITPOOLMSGLIST = "com.example.myxingmeng.hitpoolmsglist";
	public  static final String HITPOOLMSG = "com.example.myxingmeng.hitpoolmsg";
	public  static final String MYFRIENDS = "com.example.myxingmeng.myfriends";
	public  static final String MYFANS= "com.example.myxingmeng.myfans";
	public  static final String MYATTS= "com.example.myxingmeng.myatts";
	public  static final String REFRESH_FRIEND= "com.example.myxingmeng.refreshFriend";
	/**
	 * OPENSCORE, DRAGSNAPIMAGES and TELLSNAPVIDEOSTATUS, and DRAGCONTROLLER further down, use the
	 * hitpool.playball prefix rather than the main prefix of the surrounding constants.
	 */
	public  static final String OPENSCORE = "com.example.hitpool.playball.openscore";
	public  static final String DRAGSNAPIMAGES = "com.example.hitpool.playball.dragsnapimages";
	public  static final String TELLSNAPVIDEOSTATUS = "com.example.hitpool.playball.tellsnapvideostatus";
	public  static final String CLOSECAMERA = "com.example.myxingmeng.closecamera";
	public  static final String CLOSEYJACTIVITY = "com.example.myxingmeng.closeyjactivity";
	public  static final String COLLECTORNOTCOLLECTMSG = "com.example.myxingmeng.collectornotcollectmsg";
	public  static final String CHOSEORDER = "com.example.myxingmeng.choseorder";
	public  static final String UPLOADSCORE = "com.example.myxingmeng.uploadscore";
	public  static final String REFRESHNEWFRIEND= "com.example.myxingmeng.refreshNewFriend";
	public  static final String REFRESHAFTERLOGIN= "com.example.myxingmeng.refreshafterlogin";
	public  static final String REFRESHAFTERLOGINOUT= "com.example.myxingmeng.refreshafterloginout";
	public  static final String REFRESHAFTERREALLOGINOUT= "com.example.myxingmeng.refreshafterrealloginout";
	public  static final String GAMESTART= "com.example.myxingmeng.gamestart";
	public  static final String NOTIFYVIDEOPLAYER= "com.example.myxingmeng.notifyvideoplayer";
	public  static final String RESUMEAFTERWIN= "com.example.myxingmeng.resumeafterwin";
	public  static final String RESTARTGAME= "com.example.myxingmeng.restartgame";
	/**
	 * GIVEUPINFO holds just giveup; the INFO part of the name has no counterpart in the value.
	 */
	public  static final String GIVEUPINFO=  "com.example.myxingmeng.giveup";
	/**
	 * RESTARTMATCH, SHOTOFFPLAYER, SETMATCHNUMBER, DISKRESULT and DISKNUMBER share their names
	 * with short codes in TsStringData in the same package, as do several other fields here. The
	 * two sets have different types. A class that statically imports both classes on demand gets
	 * an ambiguity error on each shared name and must qualify it.
	 */
	public  static final String RESTARTMATCH= "com.example.myxingmeng.restart_match";
	public  static final String SHOTOFFPLAYER = "com.example.myxingmeng.shotoff_player";
	public  static final String SETMATCHNUMBER= "com.example.myxingmeng.set_match_number";
	public  static final String DISKRESULT= "com.example.myxingmeng.disk_result";
	public  static final String DISKNUMBER= "com.example.myxingmeng.disk_number";
	/**
	 * These four values use a shorter prefix ending in socket-style segments instead of the main
	 * prefix. The NET part of each field name does not appear as its own word in the value:
	 * NETSOCKETINFO ends in socket.info, and TRSSNDNETSOCKETINFO ends in trssndsocket.info.
	 */
	public  static final String NETSOCKETINFO= "com.example.net.socket.info";
	public  static final String TRSNETSOCKETINFO= "com.example.net.trssocket.info";
	public  static final String APPSNDNETSOCKETINFO = "com.example.net.appsndsocket.info";
	public  static final String TRSSNDNETSOCKETINFO = "com.example.net.trssndsocket.info";
	public  static final String RELOGINTIMEOUT= "com.example.myxingmeng.relogintimeout";
	public  static final String REFRESHLINEUP= "com.example.myxingmeng.refreshLineUp";
	public  static final String PLAYERINFO = "com.example.myxingmeng.playerinfo";
	/**
	 * ALLPLAYERINFO holds other_playerinfo, while GETALLPLAYERINFO near the end holds
	 * getallplayerinfo, so only the latter value contains the word all.
	 */
	public  static final String ALLPLAYERINFO = "com.example.myxingmeng.other_playerinfo";
	public  static final String VIDEOINFO= "com.example.myxingmeng.videoinfo";
	public  static final String REFRESHQYLT= "com.example.myxingmeng.refreshQylt";
	public  static final String FOCUSORCANCELFOCUS= "com.example.myxingmeng.focusorcancelfocus";
	public  static final String FANSORFOCUSCOUNT = "com.example.myxingmeng.fansorfocuscount";
	public  static final String STOPCURRENTTIME= "com.example.myxingmeng.stop_current_time";
	public  static final String STOPPLAYTIME = "com.example.myxingmeng.stop_play_time";
	/**
	 * LOGINCLOSE and NEEDLOGINSUCCEED use the hitpool.anywhere prefix, and TABLELOGINSUCCESS uses
	 * a bare playball prefix, so each of these three differs from its neighbours in more than its
	 * last segment. NEEDLOGINSUCCEED's value ends in the short form loginsuc.
	 */
	public  static final String LOGINCLOSE = "com.example.hitpool.anywhere.loginclose";
	public  static final String NEEDLOGINSUCCEED = "com.example.hitpool.anywhere.loginsuc";
	public  static final String TABLELOGINSUCCESS = "com.example.playball.tableloginsuc";
	public  static final String ANONYMOUSSHOTOFFINFO = "com.example.myxingmeng.anonymousshotoff_info";
	public  static final String YJLIST= "com.example.myxingmeng.yjlist";
	public  static final String YJRESULT = "com.example.myxingmeng.yjresult";
	public  static final String YJOVER =  "com.example.myxingmeng.yjover";
	public  static final String YJEXREL = "com.example.myxingmeng.yjexrel";
	public  static final String SERVERYJINFO = "com.example.myxingmeng.serveryjinfo";
	public  static final String QUERYROOMYJINFO = "com.example.myxingmeng.queryroomyjinfo";
	public  static final String LOGOUTROOM = "com.example.myxingmeng.logoutroom";
	public  static final String DRAGCONTROLLER = "com.example.hitpool.playball.dragcontroller";
	public  static final String STARTBILL = "com.example.myxingmeng.startbill";
	public  static final String SHOWBILL = "com.example.myxingmeng.show_bill";
	public  static final String APPOINTLIST = "com.example.myxingmeng.appointlist";
	public  static final String CAMERA = "com.example.myxingmeng.camera";
	public  static final String VIDEOCOMMLIST = "com.example.myxingmeng.videocommlist";
	public  static final String PLAYERCHANGENICKNAME= "com.example.myxingmeng.playerchangenickname";
	public  static final String REFRESHNICKNAME= "com.example.myxingmeng.refreshnickname";
	public  static final String REFRESHPEOPLEMAINTALKED = "com.example.myxingmeng.refreshpeoplemaintalked";
	public  static final String REFRESHPEOPLEMAINAPPOINT= "com.example.myxingmeng.refreshpeoplemainappoint";
	public  static final String PLAYERISAPPOINTING= "com.example.myxingmeng.playerisappointing";
	public  static final String PLAYERCANCELAPPOINT= "com.example.myxingmeng.playercancelappoint";
	public  static final String REDPOINT = "com.example.myxingmeng.redpoint";
	public  static final String RANKINFO = "com.example.myxingmeng.rankinfo";
	public  static final String LOGOUTTABLE= "com.example.myxingmeng.LogoutTable";
	/**
	 * The relogin pair is easy to swap: RELOGINTABLE holds torelogintable and RELOGINTABLESUCCESS
	 * holds relogintable, so the shorter value belongs to the longer name.
	 */
	public  static final String RELOGINTABLE = "com.example.myxingmeng.torelogintable";
	public  static final String RELOGINTABLESUCCESS = "com.example.myxingmeng.relogintable";
	public  static final String LOGINTABLEONSTART = "com.example.myxingmeng.LoginTableOnStart";
	public  static final String LOGINROOM = "com.example.myxingmeng.loginroom";
	/**
	 * From here on some field names use mixed case. The case of a field name says nothing about
	 * the case of its value, which is all lower case for these three.
	 */
	public  static final String MSHeart = "com.example.myxingmeng.msheart";
	public  static final String MSLongHeart = "com.example.myxingmeng.mslongheart";
	public  static final String TSHeart = "com.example.myxingmeng.tsheart";
	public  static final String TELLVCENTERSHOWDIALOG = "com.example.myxingmeng.tellvcentershowdialog";
	public  static final String REFRESHDX ="com.example.myxingmeng.refreshDx";
	public  static final String LEAVEDX= "com.example.myxingmeng.leavedx";
	public  static final String PUSHATTME = "com.example.myxingmeng.pushattme";
	public  static final String SEARCHROOM = "com.example.myxingmeng.searchroom";
	public  static final String ROOMNEAR= "com.example.myxingmeng.room_near";
	public  static final String NOTIFYUSEABLE = "com.example.myxingmeng.useable";
	public  static final String CHANGECITY= "com.example.myxingmeng.changecity";
	public  static final String MYOPPONENTS = "com.example.myxingmeng.myopponents";
	public  static final String CLOSEMYITEMS = "com.example.myxingmeng.closemyitems";
	public  static final String SCORECLOSED= "com.example.myxingmeng.scoreclosed";
	public  static final String CANCELSCORE = "com.example.myxingmeng.cancel_score";
	public  static final String HTTP_ADD = "com.example.myxingmeng.httpAdd";
	/**
	 * The value repeats the name's spelling as outo_login, so the constant must be matched with
	 * exactly that spelling.
	 */
	public  static final String OUTO_LOGIN = "com.example.myxingmeng.outo_login";
	public  static final String FINDBYPHONE_LOGIN = "com.example.myxingmeng.findbyphone_login";
	public  static final String REGISTER_LOGIN = "com.example.myxingmeng.register_login";
	public  static final String REGISTER = "com.example.myxingmeng.register";
	public  static final String TO_LOGIN = "com.example.myxingmeng.to_login";
	public  static final String LOGINOUT= "com.example.myxingmeng.loginout";
	public  static final String FINDPWD= "com.example.myxingmeng.findpwd";
	public  static final String VERIFYSENDCODE= "com.example.myxingmeng.verifysendcode";
	public  static final String BACKGROUNDMESSAGE= "com.example.myxingmeng.backgroundmessage";
	public  static final String CONNECTROOM= "com.example.myxingmeng.connectroom";
	public  static final String RECONNECTTS= "com.example.myxingmeng.reconnectts";
	public  static final String REFRESH_MSG_MAIN_PAGER = "com.example.myxingmeng.refresh_msg_main_pager";
	public  static final String REFRESH_ROOM_NEW = "com.example.myxingmeng.refresh_room_new";
	public  static final String REFRESH_R_NEW = "com.example.myxingmeng.refresh_r_new";
	/**
	 * ROOMSERVERDOWN holds refreshafterroomservdown, which adds refreshafter and shortens server
	 * to serv, so the value cannot be rebuilt from the field name.
	 */
	public  static final String ROOMSERVERDOWN= "com.example.myxingmeng.refreshafterroomservdown";
	public  static final String CloseMatchOverActvity= "com.example.myxingmeng.closematchoveractvity";
	public  static final String ROOMDETAIL= "com.example.myxingmeng.roomdetail";
	public  static final String DEL_FRIEND= "com.example.myxingmeng.del_friend";
	public  static final String AROUND_PEOPLE= "com.example.myxingmeng.around_people";
	public  static final String REFRESHBASEDATA= "com.example.myxingmeng.refreshBasedata";
	/**
	 * COllECTVIDEOLIVE and DECOllECTVIDEOLIVE have lower-case l letters inside the name and mixed
	 * case in their values. Java identifiers are case-sensitive, so a reference spelled
	 * COLLECTVIDEOLIVE does not compile.
	 */
	public  static final String COllECTVIDEOLIVE= "com.example.matchlive.collectVideoLive";
	public  static final String DECOllECTVIDEOLIVE= "com.example.matchlive.decollectVideoLive";
	public  static final String SUPPORTLIVEPLAYER= "com.example.matchlive.supportliveplayer";
	public  static final String SENDTIP= "com.example.myxingmeng.sendtip";
	public  static final String SCOREUPDATE= "com.example.matchlive.scoreupdate";
	public  static final String LIVEMODEL= "com.example.matchlive.livemodel";
	/**
	 * LIVESETDATE holds livesetupdate: the field says setdate where the value says setupdate.
	 */
	public  static final String LIVESETDATE= "com.example.matchlive.livesetupdate";
	public  static final String LIVESQUAREBROAD= "com.example.matchlive.livesquarebroad";
	public  static final String MYLIVESQUAREBROAD= "com.example.matchlive.mylivesquarebroad";
	public  static final String ROOMLIVESQUAREBROAD= "com.example.matchlive.roomlivesquarebroad";
	public  static final String REFRESH_MAIN = "com.example.myxingmeng.refresh_main";
	public  static final String DATESELECTROOM = "com.example.myxingmeng.date_select_room";
	public  static final String REFRESHDATELIST = "com.example.myxingmeng.refreshDateList";
	public  static final String REFRESHDATE = "com.example.myxingmeng.refreshDate";
	public  static final String COMFIRMDATE = "com.example.myxingmeng.comfirm_date";
	public  static final String INTABLE = "com.example.myxingmeng.intable";
	public  static final String CHOOSEFRIENDS = "com.example.myxingmeng.choosefriends";
	public  static final String ADD_FRIEND_RECIVER = "com.example.myxingmeng.add_friend_reciver";
	public  static final String RECOMMENDEDPLAYERS = "com.example.myxingmeng.recommended_players";
	public  static final String FIRST_LOCATION= "com.example.myxingmeng.first_location";
	/**
	 * SENDLOCATION holds sendlocationfeedback, which is longer than its name.
	 */
	public  static final String SENDLOCATION = "com.example.myxingmeng.sendlocationfeedback";
	public  static final String REFRESHDISCOUNT = "com.example.myxingmeng.refreshdiscount";
	public  static final String PeopleMsgChanged="com.example.myxingmeng.peoplemsgchanged";
	public  static final String REFRESH_ROOM_LIST="com.example.myxingmeng.RefreshRoomList";
	public  static final String SENDVERIFYCODE= "com.example.myxingmeng.sendverifycode";
	public  static final String SENDVERIFYACCOUNTRES = "com.example.myxingmeng.sendverifyaccountresult";
	/**
	 * PlayBackVideo holds plybackvideo and CloseLoginTableActvity holds clostlogintableactvity.
	 * CloseQCCodeActvity and CloseMatchOverActvity spell Actvity in both name and value. These
	 * spellings are part of the strings and must be copied as they stand.
	 */
	public  static final String PlayBackVideo = "com.example.myxingmeng.plybackvideo";
	public  static final String CloseQCCodeActvity = "com.example.myxingmeng.closeqccodeactvity";
	public  static final String CloseLoginTableActvity = "com.example.myxingmeng.clostlogintableactvity";
	public  static final String VideoShow = "com.example.myxingmeng.videoshow";
	public  static final String HOT_START_LOAD = "com.example.myxingmeng.hot_start_load";
	public  static final String VideoList = "com.example.myxingmeng.videolist";
	public  static final String SPLASH_REFRESH = "com.example.myxingmeng.splash_refresh";
	public static final String CLOSE_LOGIN_FINDFRINEDLIST_PAGER = "com.example.myxingmeng.close_login_findfrinedlist_pager";
	public static final String CHANGEADDR = "com.example.myxingmeng.changeAddr";
	public static final String AnonymousLoginTable = "com.example.myxingmeng.anonymouslogin_table";
	public static final String DelVideo = "com.example.myxingmeng.delvideo";
	public static final String GetRoomVideoList = "com.example.myxingmeng.getroomvideolist";
    /**
     * CloseShotOffPlayerActivity spells Activity in full, unlike the Actvity fields above, so a
     * search for one spelling misses the other.
     */
    public static final String CloseShotOffPlayerActivity = "com.example.myxingmeng.closeShotOffPlayerActivity";
	public static final String DYNAMIC_REFRESH_IMG="com.example.myxingmeng.dynamic_refresh_img";
    public static final String ModifyVideoTitle = "com.example.myxingmeng.modifyvideotitle";
    public static final String FRIENDDETAIL_DEL_REFRESH = "com.example.myxingmeng.FriendDetail_Del_Refresh";

    public static final String UploadComplete = "com.example.myxingmeng.uploadcomplete";
    public static final String CANCELJOINORATTENTROOM = "com.example.myxingmeng.canceljoinorattentroom";
    public static final String LOGIN_SYNC = "com.example.myxingmeng.Login_Sync";
    public static final String LOGIN_TABLE = "com.example.myxingmeng.Login_table";
    public static final String CLOSE_DX = "com.example.myxingmeng.close_DX";
    public static final String LOGIN_REFRESHDATA = "com.example.myxingmeng.Login_refreshData";
    public static final String CLOSE_LOGIN_MODE_PAGER = "com.example.myxingmeng.close_login_mode_pager";
    /**
     * CLOSENOPAGE holds closenumberpage: the value has number where the name has NO.
     */
    public static final String CLOSENOPAGE = "com.example.myxingmeng.closenumberpage";
    public static final String TABLENO = "com.example.myxingmeng.tableno";
    public static final String DISSDIALOG = "com.example.myxingmeng.dissDialog";
    public static final String CLOSE_SET = "com.example.myxingmeng.close_set";
    public static final String DATELEAVEMSG = "com.example.myxingmeng.dateleavemsg";
    public static final String DOWNLOADACTION = "com.example.fullvideo.downloadaction";
    public static final String GETALLPLAYERINFO = "com.example.myxingmeng.getallplayerinfo";
    public static final String GETJOINEDROOMS = "com.example.myxingmeng.getjoinedrooms";
    public static final String INDICATOR_WIN = "com.example.myxingmeng.indicator_win";
    public static final String PAUSEREFRESH = "com.example.fullvideo.pauserefresh";
    public static final String TRANSORDERRESULT = "com.example.myxingmeng.transorderresult";
    /**
     * WHETHERCOLLECTMSG resembles COLLECTORNOTCOLLECTMSG in wording only; the two values are
     * different strings.
     */
    public static final String WHETHERCOLLECTMSG = "com.example.myxingmeng.whethercollectmsg";

}
