/*
 * Holds the five fully qualified class names, for init, login, pay, submit and application, that
 * the SDK instantiates for the current mode. The values are set once in the constructor and only
 * read afterwards.
 */
package com.taltanor.sqsuper.protocol.model;

/**
 * 当前模式下各接口实现的完整类名
 */
public class SQModeBean {
    private String init;
    private String login;
    private String pay;
    private String submit;
    private String application;

    /**
     * The arguments are positional and all Strings, so swapping two of them still compiles but
     * loads the wrong class.
     */
    public SQModeBean(String init, String login, String pay, String submit, String application) {
        this.init = init;
        this.login = login;
        this.pay = pay;
        this.submit = submit;
        this.application = application;
    }

    public String getInit() {
        return init;
    }

    public String getLogin() {
        return login;
    }

    public String getPay() {
        return pay;
    }

    public String getSubmit() {
        return submit;
    }

    public String getApplication() {
        return application;
    }
}
