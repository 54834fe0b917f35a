package app.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import registry.ComponentRegistry
import event.EventMessage
import host.EventHost
import holder.ComponentHolder
import component.Component
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.ads.PermissionRequest

abstract class BaseFragment : Fragment(), EventHost {
    lateinit var hostContext: Context
    lateinit var hostActivity: Activity
    var hostView: View? = null
    var keepView = false
    lateinit var permissionManager: PermissionRequest
    var eventBusRegistered = false
    lateinit var inflater: LayoutInflater
    private val componentHolder: ComponentHolder = ComponentRegistry.obtain()

    /**
     * Keeps the context and the hosting activity
     * @param context
     */
    final override fun onAttach(context: Context) {
        super.onAttach(context)
        hostContext = context
        // Obtained during attach, so the activity is available before onCreateView uses the
        // context.
        hostActivity = requireActivity()
    }

    /**
     * Creates the view once, then initializes views and data
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.inflater = inflater
        // The view, the permission helper and initViews are set up only on the first call; later
        // calls reuse the stored view.
        if (hostView == null) {
            permissionManager = PermissionRequest()
            permissionManager.init(hostContext, this)
            hostView = createView(inflater, container)
            initViews(inflater)
        }
        // A reused view is detached from its old parent unless it is meant to stay there
        val parent = hostView!!.parent
        // A view cannot be returned while it still has a parent; with keepView set, the old parent
        // is left as it is.
        if (parent != null && !keepView) (parent as ViewGroup).removeView(hostView)
        // Unlike initViews, initData runs on every view creation, including when the stored view
        // is reused.
        initData(inflater)
        return hostView
    }

    /**
     * Unregisters from events
     */
    final override fun onDestroy() {
        super.onDestroy()
        ComponentRegistry.release(this)
        // Unregisters only when a subclass has set this flag after registering.
        if (eventBusRegistered) EventBus.getDefault().unregister(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permission results are passed on to child fragments after this fragment has handled
        // them.
        for (frg in childFragmentManager.fragments) frg.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Handles only events addressed to this class or to every receiver
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun orgEvent(event: EventMessage) {
        // Events with null targets are dropped before any name matching.
        if (event.targets == null) return
        // Matches the simple class name or the shared global target; onMessage runs on the main
        // thread.
        if (event.targets!!.contains(javaClass.getSimpleName()) || event.targets!!.contains("ETARGET_GLOBLE")) onMessage(event)
    }

    /**
     * Creates the view
     * @param inflater
     * @param container
     * @return
     */
    abstract fun createView(inflater: LayoutInflater, container: ViewGroup?): View?

    /**
     * Event received for this fragment
     * @param event
     */
    open fun onMessage(event: EventMessage?) {}

    final override val component: Component
        get() = componentHolder.component

    /**
     * Initializes the views
     * @param inflater
     */
    abstract fun initViews(inflater: LayoutInflater)

    /**
     * Initializes the data
     * @param inflater
     */
    abstract fun initData(inflater: LayoutInflater)

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /** Whether this page is meant to be gone back from, to the page before it. */
    var isAddPrePageToBackStack = false

    /** The page a back click returns to; null returns one page. */
    var target: Fragment? = null

    val controller = BackController()

    inner class BackController {
        fun handle(page: Fragment?) = parentFragmentManager.popBackStack(page?.tag, 0)
    }
}
