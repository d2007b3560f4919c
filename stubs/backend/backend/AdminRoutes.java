/* Stand-in for the centre's backend: the endpoints of the admin screens (see Backend). */
package backend;

final class AdminRoutes {

    private AdminRoutes() {
    }

    static void register() {
        AdminStudentRoutes.register();
        AdminScheduleRoutes.register();
    }
}
