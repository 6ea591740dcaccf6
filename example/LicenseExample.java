/*
 * Prints this host's HostInfo, the encoded server infos, and the licence text from the folder
 * named by the first argument. Without an argument, the last step throws
 * ArrayIndexOutOfBoundsException.
 */
import org.springframework.wall.common.model.HostInfo;
import org.springframework.wall.common.tools.TaBuZai;
import org.springframework.wall.inner.pear.PearGenerator;

/**
 * Example: prints this host's details, its encoded server infos, and the plain text of the
 * licence folder given as the first argument.
 */
public class LicenseExample {

	public static void main(String[] args) throws Exception {
		System.out.println(new HostInfo());
		System.out.println(TaBuZai.getServerInfos());
		System.out.println(PearGenerator.generator(args[0]));
	}
}
