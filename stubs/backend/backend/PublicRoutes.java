/* Stand-in for the centre's backend: the endpoints of the public screens (see Backend). */
package backend;

final class PublicRoutes {

    private PublicRoutes() {
    }

    static void register() {
    }
}
