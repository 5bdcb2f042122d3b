/*
 * A feedback screen that lets the user enter up to 200 characters of text, an optional 11-digit
 * phone number and an optional picture, then posts them as one signed request. The picture is
 * chosen through a popup whose two button ids are handled in onClick. onActivityResult then chains
 * gallery or camera output into a 320x320 square crop, and upLoadPhtoto keeps the cropped bitmap
 * in uploadBitmap. confirm reads uploadBitmap at submit time. The delete button clears it, and the
 * long-press listener checks it before offering deletion.
 */
package com.example.hitpool.main.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hitpool.R;
import com.example.hitpool.connection.Constants;
import com.example.hitpool.connection.DialogCallback;
import com.example.hitpool.connection.OkHttpHelper;
import com.example.hitpool.data.ResponseBean;
import com.example.hitpool.data.adapter.MyBaseAdapter;
import com.example.hitpool.main.BaseActivity;
import com.example.hitpool.utils.ActivityManagerApplication;
import com.example.hitpool.utils.CommentUtils;
import com.example.hitpool.utils.DebugLogUtil;
import com.example.hitpool.utils.SharedPrefUtil;
import com.example.hitpool.view.NoScrollGridView;
import com.example.hitpool.view.SelectUploadPicPopupWindow;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class SettingFeedBackActivity extends BaseActivity implements View.OnClickListener {
    
    private TextView tv_title_name;
    private ImageView iv_title_back;
    private TextView bt_confirm;
    private EditText et_feedback_phone;
    private EditText et_feedback_content;
    private TextView tv_max_length;

    private ImageView iv_icon;
    private ImageView iv_icon_delete;
    private GridView noScrollgridview;
    /**
     * Never assigned in this class, yet GridAdapter.update calls notifyDataSetChanged through it.
     */
    public GridAdapter adapter;

    /**
     * Static, so its contents outlive this activity and are shared by every instance; GridAdapter
     * sizes its grid from this list rather than from its own list.
     */
    public static List<String> imagePath = new ArrayList<>();
    private List<String> listPath = new ArrayList<>();


    /**
     * Request codes that onActivityResult uses to tell the gallery pick, the camera capture and
     * the crop result apart.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESULT_REQUEST_CODE = 2;
    private static final String IMAGE_FILE_NAME = "faceImage.jpg";
    SelectUploadPicPopupWindow menuWindow;

    private String path="";   // 图片本地路径
    private Bitmap uploadBitmap;  //上传图片

    /**
     * Character cap shared by the text watcher, which truncates to it, and by confirm, which
     * rejects longer text.
     */
    private int mMaxLength = 200;
    private int mCurrentLength = 0;

    private boolean isEmpty = true;

    /**
     * Views must be bound in initUI before initData and setListener touch them, so the order of
     * these three calls matters.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_user_feedback);
        ActivityManagerApplication.addDestoryActivity(this, "SettingFeedBackActivity");
        initUI();
        initData();
        setListener();

    }

    private void setListener() {
        iv_title_back.setOnClickListener(this);
        bt_confirm.setOnClickListener(this);
        iv_icon.setOnClickListener(this);
        iv_icon_delete.setOnClickListener(this);

        // Deletion is offered only after a cropped bitmap has been stored; a long press on the
        // placeholder does nothing visible but still consumes the event by returning true.
        iv_icon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (uploadBitmap != null){
                    iv_icon_delete.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });

        et_feedback_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Length is read from the field itself rather than from s, so it reflects the text
                // after truncation too.
                mCurrentLength = et_feedback_content.getText().toString().length();
                if( mCurrentLength == 0){
                    tv_max_length.setText(mMaxLength + "字");
                }else{
                    // Example: pasting 250 characters keeps the first 200. The setText call fires
                    // this watcher again with length 200, which is not over the cap, so the
                    // counter reads 0 remaining.
                    if (mCurrentLength > mMaxLength){
                        String mMaxContent = et_feedback_content.getText().toString();
                        et_feedback_content.setText(mMaxContent.substring(0,mMaxLength));

                        mCurrentLength = mMaxLength;
                        // After setText the cursor is moved to the end of the kept text, so
                        // further typing appends instead of landing elsewhere.
                        CharSequence text = et_feedback_content.getText();
                        if (text instanceof Spannable){
                            Spannable spanText = (Spannable) text;
                            Selection.setSelection(spanText,text.length());
                        }
                    }

                    tv_max_length.setText("还可输入" + (mMaxLength - mCurrentLength) + "个字");
                    
                }
                
                
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // When the user comes back from the gallery, camera or crop screen, a popup still left
        // open is closed and the reference dropped, so the next tap on iv_icon builds a fresh one.
        if (menuWindow != null && menuWindow.isShowing()){
            menuWindow.dismiss();
            menuWindow = null ;
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        tv_title_name.setText("用户反馈");
        
        if (menuWindow != null && menuWindow.isShowing()){
            
            menuWindow.dismiss();
        }
        

    }

    private void initUI() {
        tv_max_length = (TextView) findViewById(R.id.tv_max_length);   // 最多输入多少个字
        iv_icon_delete = (ImageView) findViewById(R.id.iv_icon_delete);  // 删除图标
        
        et_feedback_content = (EditText) findViewById(R.id.et_feedback_content);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        et_feedback_phone = (EditText) findViewById(R.id.et_feedback_phone);
        bt_confirm = (TextView) findViewById(R.id.bt_confirm);

        iv_icon = (ImageView) findViewById(R.id.iv_icon);

        // The grid is looked up but no adapter is set on it here.
        noScrollgridview = (NoScrollGridView) findViewById(R.id.noScrollgridview);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_confirm:  // 提交
                confirm();
                break;
            case R.id.iv_title_back:
                finish();
                break;
            // The activity itself is handed to the popup, and the pick and take buttons inside it
            // are matched by id further down in this same switch.
            case R.id.iv_icon:      // 图标上传按钮
                // 创建实例，popupWindow关闭方法
                menuWindow = new SelectUploadPicPopupWindow(this,SettingFeedBackActivity.this);
                //显示窗口
                menuWindow.showAtLocation((View) this.findViewById(R.id.ll_user_feedback), Gravity.BOTTOM | Gravity.CENTER, 0, 0); //设置layout在PopupWindow中显示的位置
                break;
                
            // Restores the add-picture placeholder and clears the bitmap, so a later confirm sends
            // an empty Base64ImgData value.
            case R.id.iv_icon_delete:  // 删除按钮
                iv_icon_delete.setVisibility(View.GONE);
                
                iv_icon.setImageResource(R.mipmap.shezhi_tianjiatupian);
                uploadBitmap = null;
                break;

            // 下面是图片选择和相机处理事件
            case R.id.btn_pick_photo:

                // Result arrives in onActivityResult under IMAGE_REQUEST_CODE with the chosen
                // image's content Uri in data.
                Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, IMAGE_REQUEST_CODE);
                break;
            
            case R.id.btn_take_photo:

                try{
                    Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    //判断SD卡是否存在
                    if (CommentUtils.hasSdcard()) {
                        // The camera writes to faceImage.jpg at the external storage root, the
                        // same file onActivityResult reads back under CAMERA_REQUEST_CODE. Without
                        // a card the toast is shown and the camera is still launched, just without
                        // an output file.
                        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
                    } else {
                        Toast.makeText(this,"请插入sd卡",Toast.LENGTH_SHORT).show();
                    }
                    
                    startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
                }catch(Exception ex){
                    Toast.makeText(this,  "拍照功能没启动", Toast.LENGTH_SHORT).show();
                    Log.e("FeedBack", ex.toString() );
                }

                break;
            
            default:break;
        }
    }


    // 接收图片返回结果
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_CANCELED is handled, including custom codes.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:   // 图片选择
                    Log.e("FeedBack", "data="+data.getData());
                    startPhotoZoom(data.getData());
                    break;
                case CAMERA_REQUEST_CODE:  // 相机
                    // Storage is checked again here because the file written by the camera is read
                    // from the fixed path rather than from data.
                    if (CommentUtils.hasSdcard()) {
                        File tempFile = new File(
                                Environment.getExternalStorageDirectory() + "/"
                                        + IMAGE_FILE_NAME);
                        startPhotoZoom(Uri.fromFile(tempFile));
                    } else {
                        Toast.makeText(SettingFeedBackActivity.this, "未找到存储卡，无法存储照片！",
                                Toast.LENGTH_LONG).show();
                    }

                    break;
                // Third step of the chain: both the pick and camera branches feed startPhotoZoom,
                // whose result lands here.
                case RESULT_REQUEST_CODE:   // 裁剪上传图片
                    if (data != null) {
                        
                        upLoadPhtoto(data);
                    }
                    break;
            }
        }
        
        super.onActivityResult(requestCode, resultCode, data);

    }


    // 裁剪后上传图片
    private void upLoadPhtoto(Intent data) {
        
        // The crop was asked for return-data, so the cropped bitmap comes back inline under the
        // "data" extra rather than as a file.
        Bundle extras = data.getExtras();
        if (extras != null) {
            uploadBitmap = extras.getParcelable("data");
            
        }
        
        // A failed load shows a message and leaves the icon unchanged.
        if (uploadBitmap == null) {
            
            CommentUtils.showMessage(this, "图片加载失败，请重新选择图片", Toast.LENGTH_SHORT);
            return;
        }

        // 设置图片
        
        iv_icon.setImageBitmap(uploadBitmap); // 用ImageView显示出来
        isEmpty = false;
    }

    // 裁剪图片
    public void startPhotoZoom(Uri uri) {
        // Requests a square crop scaled to 320 by 320 pixels from whatever app answers this crop
        // action, returned through RESULT_REQUEST_CODE.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        // Makes the crop result carry the bitmap itself, which upLoadPhtoto reads from the extras.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);

    }

    
    // 提交反馈数据

    private void confirm() {
        
        // The length checks below use this raw text, while the request carries the URL-encoded
        // form.
        String strContent = et_feedback_content.getText().toString();
        
        String encoderContent = "";

        try {
            // Example: a single Chinese character becomes the nine characters %E4%B8%AD. If
            // encoding throws, encoderContent stays an empty string.
            encoderContent = URLEncoder.encode(strContent, "UTF-8");
            DebugLogUtil.e("FeedBack","encoderNickName="+encoderContent);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        
        String phone = et_feedback_phone.getText().toString();
        // The phone field is accepted only empty or at exactly 11 characters; for example, a
        // 7-digit entry falls through to the phone-number message.
        if (strContent.length() > mMaxLength){
            CommentUtils.showMessage(this,"内容不能超过"+mMaxLength+"字",Toast.LENGTH_SHORT);
        }else if(phone.length() == 11 || phone.length() == 0){
            
            // 提交操作
            TreeMap<String ,Object> treeMap = CommentUtils.getTreeMap();
            // Missing member number and access token default to empty strings. A TreeMap keeps
            // keys in sorted order, so the signature is computed over a fixed key order whatever
            // order the puts happen in.
            treeMap.put("memberNo",SharedPrefUtil.getString(this, SharedPrefUtil.MEMBER_NO,""));
            treeMap.put("type",0);
            treeMap.put("content",encoderContent);
            
           String base64 ;
            
           // The key is always present, holding the encoded bitmap when a picture was cropped and
           // an empty string otherwise.
           if (uploadBitmap != null)  {
               
               base64 = CommentUtils.bitmaptoString(uploadBitmap);
               treeMap.put("Base64ImgData",base64);
           }else{
               
               treeMap.put("Base64ImgData","");
           }
            
            treeMap.put("mobileNo",phone);
            treeMap.put("timeStamp",CommentUtils.getTimeStamp());
            treeMap.put("ver", Constants.ver);
            treeMap.put("secret",Constants.secret);
            treeMap.put("accessToken",SharedPrefUtil.getString(this, SharedPrefUtil.ACCESS_TOKEN,""));
            // The signature is computed over every entry put so far, including secret, and only
            // then stored under "sign".
            treeMap.put("sign",CommentUtils.getSignMd5For32(treeMap));
            Log.e("FeedBack","signUtils="+CommentUtils.getSignMd5For32(treeMap));
            OkHttpHelper.getInstance().post("http://api.example:9815/ForAppSvc/saveSuggestion ", CommentUtils.getHashMap(treeMap), new DialogCallback<ResponseBean>(this) {
                @Override
                public void onSuccess(Response response, ResponseBean result) {
                    // ret "0" confirms and closes the screen, "1" and "2" show different failure
                    // messages, and any other value shows nothing.
                    String ret = result.getRet();
                    if ("0".equals(ret)){
                        
                        CommentUtils.showMessage(SettingFeedBackActivity.this,"意见已成功提交",Toast.LENGTH_SHORT);
                        SettingFeedBackActivity.this.finish();
                    }else if ("1".equals(ret)){
                        CommentUtils.showMessage(SettingFeedBackActivity.this,"提交失败",Toast.LENGTH_SHORT);
                    }else if ("2".equals(ret)){
                        CommentUtils.showMessage(SettingFeedBackActivity.this,"其他错误",Toast.LENGTH_SHORT);
                    }
                    
                    
                    
                }

                @Override
                public void onError(Response response, int code, Exception e) {

                }
            });
            
            
        }else {
            CommentUtils.showMessage(this,"请填写正确的手机号",Toast.LENGTH_SHORT);
            
            
        }
        
        
    }


    /**
     * Grid adapter whose last cell is an add-picture slot after the images listed in the static
     * imagePath.
     */
    public class GridAdapter extends MyBaseAdapter<String, ListView> {

        public GridAdapter(Context context, List<String> list) {
            super(context, list);
        }

        /**
         * Example: with 2 paths the count is 3, and position 2 becomes the add icon.
         */
        public int getCount() {

            return imagePath.size() + 1;
        }

        /**
         * Copies imagePath into the adapter's own list, which getView reads for the image
         * positions.
         */
        public void update() {
            list.clear();
            for (String str : imagePath) {
                list.add(str);
            }
            adapter.notifyDataSetChanged();
        }

        /**
         * Views are recycled through the ViewHolder tag so findViewById runs only when a cell is
         * first inflated. Display errors are swallowed, leaving the cell as it was.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(SettingFeedBackActivity.this, R.layout.item_published_grida, null);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

                try {
                    // The index equal to imagePath.size() is the extra slot added by getCount and
                    // gets the bundled add-picture asset.
                    if (position == imagePath.size()) {
                        bitmapUtils.display(holder.image, "assets/icon_addpic_unfocused.png");
                    } else {
                        bitmapUtils.display(holder.image, list.get(position));
                    }
                } catch (Exception e) {
                }
            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
        }
    }

    /**
     * Clears path and opens CustomCameraActivity with startActivity, so no result comes back
     * through onActivityResult.
     */
    public void photo() {
        this.path = null;
        try{
            if (isSdcardExisting()) {
                Intent cameraIntent = new Intent(SettingFeedBackActivity.this,CustomCameraActivity.class);
                startActivity(cameraIntent);
            } else {
                Toast.makeText(this, "请出入SD卡", Toast.LENGTH_SHORT).show();
            }
        }catch(Exception e){
            Toast.makeText(this,  "拍照功能没启用!", Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Only MEDIA_MOUNTED counts as present, so storage mounted read-only returns false.
     */
    private boolean isSdcardExisting() {
        final String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }
    
}
