package com.weltaria.route.sensitiveword;

import com.dbt.annotation.router.IProvider;
import com.weltaria.common.utils.DataCallback;

import java.util.Set;

public interface SensitiveWordProvider extends IProvider {
    /**
     * 初始化敏感词汇
     */
    void init();

    /**
     * -----------检查敏感词汇------------
     */
    Set<String> getSensitiveWord(String txt);

    /**
     * -----------更新敏感词汇------------
     */
    void loadNewSensitiveWord();
    /**
     * 根据URL路径获取敏感词
     * @param url 获取地址
     * @param callback 回调
     */
    void getSensitiveWordByUrl(String url, DataCallback<String> callback);

    /**
     * 检查第三方敏感信息
     * @param type   检查类型
     * @param name   姓名
     * @param nameNumber   身份证
     * @param callback  回调
     */
    void checkThirdSensitiveInfo(int type, String name, String nameNumber, DataCallback<String> callback);
}
