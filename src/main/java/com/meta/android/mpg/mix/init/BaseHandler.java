/*
 * Base of a chain of init handlers. Each handler does its work in handle and either calls passNext
 * to hand the same InitContext on, or stops the chain by not calling it. Chain appends handlers in
 * order, keeping head and tail. The notify methods forward to the InitCallback only when one is
 * set.
 */
package com.meta.android.mpg.mix.init;

import com.meta.android.mpg.initialize.InitCallback;

public abstract class BaseHandler {
    protected BaseHandler next;

    protected void notifySuccess(InitCallback initCallback) {
        if (initCallback != null) {
            initCallback.onInitializeSuccess();
        }
    }

    protected void notifyFail(InitCallback initCallback, int code, String error) {
        if (initCallback != null) {
            initCallback.onInitializeFail(code, error);
        }
    }

    /**
     * @param chain 调用链
     */
    public void setNext(BaseHandler chain) {
        next = chain;
    }

    protected void passNext(InitContext initContext) {
        // The last handler has no next, so passing on from it does nothing.
        if (next != null) {
            next.handle(initContext);
        }
    }

    /**
     * 统一处理函数
     *
     * @param context 参数
     */
    public abstract void handle(InitContext context);

    public static class Chain {
        private BaseHandler tail;
        private BaseHandler head;

        //添加调用
        public Chain add(BaseHandler baseHandler) {
            // The first add makes the handler both head and tail. Later adds link it after the
            // current tail.
            if (head == null) {
                tail = baseHandler;
                head = tail;
                return this;
            }
            tail.setNext(baseHandler);
            tail = baseHandler;
            return this;
        }

        public BaseHandler getHead() {
            return head;
        }
    }
}
