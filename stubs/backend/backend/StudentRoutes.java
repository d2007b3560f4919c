/* Stand-in for the centre's backend: the endpoints of the student screens (see Backend). */
package backend;

final class StudentRoutes {

    private StudentRoutes() {
    }

    static void register() {
    }
}
