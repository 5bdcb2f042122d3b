package com.example.hitpool.data;

/**
 * 补丁信息（CheckPatchsBean.data的元素；补丁更新尚无代码使用）
 */
public class CheckPatch {
}
