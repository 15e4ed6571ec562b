package com.jallalor.framework;

import com.jallalor.garagebid.base.JBTApplication;

/**
 * MVP框架的Application，AbsMVPActivity在创建和销毁时通过addActivity、removeActivity登记自己
 */
public class MvpApplication extends JBTApplication {
}
