/*
 * Run on its own, this writes the OrmLite table configuration to ormlite_config.txt using the
 * library's scanner.
 */
package com.quamerio.base.database;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

/**
 * 生成OrmLite配置文件工具类
 */
public class DatabaseConfigUtil extends OrmLiteConfigUtil {

    public static void main(String[] args) throws Exception {
        writeConfigFile("ormlite_config.txt");
    }

}
