/*
 * Binds three values supplied by a subclass to a StateTarget, and the state chooses which one, if
 * any, is bound in small form. State 1 binds all three normally, states 2 to 4 make the first,
 * second or third value small, and any other state binds nothing. A third value of 0 is skipped by
 * applyState and makes isFinished return true.
 */
package com.welrelin.mall.base.mode;

import com.ui.kit.core.base.StateTarget;

public abstract class ModeSwitcher {
    /**
     * Starts at 1, the case with no small value; setState accepts any int without checking.
     */
    private int state = 1;

    private boolean finished = false;

    /**
     * 获取模式的种类个数。
     */
    public abstract int getModeCount();

    public void setState(int state) {
        this.state = state;
    }

    public int getState() { return state; }

    /**
     * 应用当前的模式。
     * @param target 数据绑定目标。
     */
    public void applyState(StateTarget target) {
        // Example: state 3 binds firstValue() normally, secondValue() small, and thirdValue()
        // normally if it is non-zero.
        switch (state) {
            case 1:
                applyFirstField(target, false);
                applySecondField(target, false);
                applyThirdField(target, false);
                break;
            case 2:
                applyFirstField(target, true);
                applySecondField(target, false);
                applyThirdField(target, false);
                break;
            case 3:
                applyFirstField(target, false);
                applySecondField(target, true);
                applyThirdField(target, false);
                break;
            case 4:
                applyFirstField(target, false);
                applySecondField(target, false);
                applyThirdField(target, true);
                break;
        }
    }

    private void applyFirstField(StateTarget target, boolean isSmall) {
        target.bind(firstValue(), isSmall);
    }

    private void applySecondField(StateTarget target, boolean isSmall) {
        target.bind(secondValue(), isSmall);
    }

    private void applyThirdField(StateTarget target, boolean isSmall) {
        int thirdVal = thirdValue();
        if (thirdVal != 0) target.bind(thirdVal, isSmall);
    }


    /**
     * 当前模式是否结束。
     * 当第三个模式值为0时，则会被判断为已结束。
     */
    public final boolean isFinished() {
        if (thirdValue() == 0) {
            return true;
        }
        return finished;
    }


    // 获取第一个模式的绑定值
    protected abstract int firstValue();

    // 获取第二个模式的绑定值
    protected abstract int secondValue();

    // 获取第三个模式的绑定值
    protected abstract int thirdValue();

}
