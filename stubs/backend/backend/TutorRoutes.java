/* Stand-in for the centre's backend: the endpoints of the tutor screens (see Backend). */
package backend;

final class TutorRoutes {

    private TutorRoutes() {
    }

    static void register() {
    }
}
