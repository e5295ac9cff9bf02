package g.a.a;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the shipped, renamed EventBus: a thin alias over org.greenrobot EventBus, whose
 * index maps the public methods annotated with m onto it.
 */
public class c_2
{

    private static final c_2 DEFAULT = new c_2();

    public final EventBus bus = EventBus.builder().addIndex(c_2::subscriberInfo).build();

    /**
     * The default bus.
     */
    public static c_2 b()
    {
        return DEFAULT;
    }

    /**
     * Posts the event.
     */
    public void a(Object event)
    {
        bus.post(event);
    }

    public void register(Object subscriber)
    {
        bus.register(subscriber);
    }

    public void unregister(Object subscriber)
    {
        bus.unregister(subscriber);
    }

    /**
     * The m handlers that the class itself declares, or null when it has none.
     */
    public static SubscriberInfo subscriberInfo(Class<?> subscriberClass)
    {
        List<SubscriberMethodInfo> methods = new ArrayList<>();
        for (Method method : subscriberClass.getDeclaredMethods())
        {
            m annotation = method.getAnnotation(m.class);
            if (annotation != null && Modifier.isPublic(method.getModifiers()) && method.getParameterTypes().length == 1)
            {
                methods.add(new SubscriberMethodInfo(method.getName(), method.getParameterTypes()[0], annotation.threadMode()));
            }
        }
        return methods.isEmpty() ? null : new SimpleSubscriberInfo(subscriberClass, true, methods.toArray(new SubscriberMethodInfo[0]));
    }
}
