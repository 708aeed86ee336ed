/*
 * Carries service requests about content groups to subscribers through one BehaviorSubject of
 * Maybe values. ServiceEvent objects are built only through static factories; each factory fixes
 * an eventType code and fills only the fields that type uses: a whole content group, a group id, a
 * group id with item ids, or nothing. publish wraps an event in a filled Maybe and clear sends an
 * empty one. New subscribers first receive whichever of these came last.
 */
package app.bus;

import content.ContentGroupWithLoadableItems;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;
import app.ui.Maybe;

import java.util.List;

/**
 * service event bus
 *
 */
public class ServiceEventBus {

    public static class ServiceEvent {

        /**
         * Receivers should branch on this code, because the getters for fields that a given type
         * does not set return null.
         */
        private final int eventType;

        /**
         * The codes are not contiguous: 3 is not assigned, and the values are compared as plain
         * ints, not as an enum.
         */
        public static final int CONTENTGROUP = 0;
        public static final int GROUPID_LOAD = 1;
        public static final int GROUPID = 2;
        public static final int GROUPIDWITHITEMS = 4;
        public static final int GROUPID_SYNC = 5;
        public static final int ALLGROUPS = 6;
        public static final int ALLGROUPS_REFRESH = 7;
        public static final int GROUPID_DELETE = 8;

        private String groupId;
        private ContentGroupWithLoadableItems contentGroup;
        private List<String> loadableItemIds;

        /**
         * groupId is read from the nested group, so a null argument or a null inner group throws
         * here.
         */
        private ServiceEvent(int eventType, ContentGroupWithLoadableItems contentGroup) {
            this.eventType = eventType;
            this.groupId = contentGroup.getContentGroup().getGroupId();
            this.contentGroup = contentGroup;
        }

        public static ServiceEvent fromContentGroup(ContentGroupWithLoadableItems contentGroup) {
            return new ServiceEvent(CONTENTGROUP, contentGroup);
        }

        public static ServiceEvent forGroupId(String groupId) {
            return new ServiceEvent(GROUPID, groupId);
        }

        /**
         * The item id list is kept as the given reference, so later changes made by the caller
         * show through getLoadableItemIds.
         */
        public static ServiceEvent forGroupWithItems(String groupId, List<String> loadableItemIds) {
            return new ServiceEvent(GROUPIDWITHITEMS, groupId, loadableItemIds);
        }

        public static ServiceEvent forGroupLoad(String groupId) {
            return new ServiceEvent(GROUPID_LOAD, groupId);
        }

        public static ServiceEvent forGroupDelete(String groupId) {
            return new ServiceEvent(GROUPID_DELETE, groupId);
        }

        public static ServiceEvent forGroupSync(String groupId) {
            return new ServiceEvent(GROUPID_SYNC, groupId);
        }

        /**
         * Events for all groups carry no group id, so getGroupId returns null.
         */
        public static ServiceEvent forAllGroups() {
            return new ServiceEvent(ALLGROUPS);
        }

        public static ServiceEvent forAllGroupsRefresh() {
            return new ServiceEvent(ALLGROUPS_REFRESH);
        }

        public ContentGroupWithLoadableItems getContentGroup() {
            return contentGroup;
        }

        public int getEventType() {
            return eventType;
        }

        public String getGroupId() {
            return groupId;
        }

        public List<String> getLoadableItemIds() {
            return loadableItemIds;
        }

        @Override
        public String toString() {
            return "ServiceEvent {" +
                    "groupid='" + groupId + '\'' +
                    ", eventType=" + eventType +
                    ", contentGroup=" + contentGroup +
                    ", loadableItemIds=" + loadableItemIds +
                    '}';
        }

        private ServiceEvent(int eventType, String groupId, List<String> loadableItemIds) {
            this.eventType = eventType;
            this.groupId = groupId;
            this.loadableItemIds = loadableItemIds;
        }

        private ServiceEvent(int eventType, String groupId) {
            this.eventType = eventType;
            this.groupId = groupId;
        }

        private ServiceEvent(int eventType) {
            this.eventType = eventType;
        }
    }

    /**
     * This shared instance is created eagerly when the class loads.
     */
    private final static ServiceEventBus instance = new ServiceEventBus();

    private Subject<Maybe<ServiceEvent>> subject;

    public static ServiceEventBus getInstance() {
        return instance;
    }

    /**
     * The constructor is public, so a bus built directly has its own subject and never sees events
     * published on getInstance().
     */
    public ServiceEventBus() {
        subject = BehaviorSubject.create();
    }

    public void clear() {
        subject.onNext(Maybe.<ServiceEvent>empty());
    }

    public void publish(ServiceEvent serviceEvent) {
        subject.onNext(Maybe.of(serviceEvent));
    }

    public io.reactivex.Observable<Maybe<ServiceEvent>> observe() {
        return subject;
    }
}
