package g.a.a;

import org.greenrobot.eventbus.ThreadMode;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the shipped, renamed subscribe annotation of EventBus; c_2 maps the public methods
 * that carry it onto org.greenrobot EventBus.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface m
{

    ThreadMode threadMode() default ThreadMode.POSTING;
}
